/*
 * Carries one credit record for a source party; Lombok's @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class CreditInfo implements Serializable
{
    private long id;
    private long sourceId;
    private String sourceName;
    /*
     * 身份证号
     */
    private String sourceIdCard;

    /**
     * Boxed, so an absent score stays null rather than defaulting to zero like the primitive
     * fields.
     */
    private Integer sourceScore;
    /**
     * 信用等级ID
     */
    private long creditLevelId;

    private int sourceType;

    private int status;

    private String ratingName;

    private String createDate;

    private String updateDate;
    /**
     * 创建人。
     */
    private String createBy;
    /**
     * 修改人。
     */
    private String updateBy;
}
