/*
 * Holds weight-ticket statistics in three buckets (all, settled and unsettled), each giving ticket
 * count, weight and total income as strings, with chainable Lombok setters.
 */
package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ChainWeightStat {
    private ChainWeightStatItem amount; // 全部

    private ChainWeightStatItem settlement; // 已结清

    private ChainWeightStatItem unSettlement; // 未结清

    @Data
    @Accessors(chain = true)
    public static class ChainWeightStatItem {
        private String weightTicketQty; // 磅单
        private String weightAmount;    // 重量
        private String income;          // 总金额
    }
}
