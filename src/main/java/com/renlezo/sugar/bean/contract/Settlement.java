/*
 * Serializable data holder for one settlement record, with accessors, equals, hashCode and
 * toString generated by Lombok's @Data; weights and amounts are kept as strings, so callers must
 * parse them before doing any arithmetic.
 */
package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;

@Data
public class Settlement implements Serializable {
    private long id;
    private String province;
    private String city;
    private String county;
    private String town;
    private String fullArea;
    private String weightTicketsIds;
    private String accumulatedGrossWeight;
    private String accumulatedNetWeight;
    private String settlementAmount;
    private long farmerId;
    private long contractId;
    private String contractNo;
    private String statementNo;
    private int status;
    private int statementStatus;
    private String createDate;
    private String updateDate;
    private String createBy;
    private String updateBy;
}
