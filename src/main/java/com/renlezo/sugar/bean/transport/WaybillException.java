/*
 * Holds one exception reported against a waybill and truck, with the reporter's details and a
 * later handling record; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class WaybillException implements Serializable {
    private long createTime;
    private String declareName;
    private String declarePhone;
    private long exceptionId;
    private String exceptionName;
    private long id;
    private String imgUrl;
    private String reason;
    private long reportingUserId;
    private int state;
    private long truckId;
    private long waybillId;
    private String waybillNumber;
    /**
     * The handle fields record the response to the report, apart from the reporting fields above.
     */
    private String handleImg;
    private String handleName;
    private String handlePhone;
    private String handleRemark;
    private long handleUserId;
}
