/*
 * Serializable Lombok data holder for one application record.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LabourApply implements Serializable {
    /**
     * Timestamps are kept as strings, while ids are primitive longs that read zero when unset.
     */
    private int status;
    private String modifyTime;
    private String phone;
    private String nickname;
    private String username;
    private long labourId;
    private long applyId;
    private long memberId;
    private String createTime;
    private String icon;
}
