/*
 * Holds one member's evaluation of a labour entry: a float score, text content, images, the
 * member's nickname and icon, and timestamps kept as strings. Lombok @Data generates its
 * accessors.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LabourEvaluateItem implements Serializable {
    /**
     * As a primitive long, id reads as 0 until set, never null.
     */
    private long id;

    /**
     * 劳务标识
     */
    private long labourId;

    /**
     * 会员标识
     */
    private long memberId;

    /**
     * 评分
     */
    private float score;

    /**
     * 评价内容
     */
    private String content;

    /**
     * 相册
     */
    private String imgs;

    /**
     * 会员昵称
     */
    private String nickname;

    /**
     * 会员头像/图标
     */
    private String icon;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 修改时间
     */
    private String modifyTime;
}
