package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 司机费用统计相关数据
 */
@Data
@Accessors(chain=true)
public class DriverSettlementStat {

    /**
     * 已结算总金额
     */
    private String alreadySettleAccountsMoney;
    /**
     * 费用总金额
     */
    private String totalMoney;
    /**
     * 未结算总金额
     */
    private String notSettleAccountsMoney;

}
