/*
 * Serializable holder of three string amounts; Lombok's @Data generates accessors, equals and
 * hashCode.
 */
package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;

@Data
public class SettlementStat implements Serializable {
    private String sumAmount;
    private String settledAMount;
    private String unSettledAMount;
}
