package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 商家收益
 */
@Data
@Accessors(chain = true)
public class MerchantEarning {
    /**
     * 待结算金额
     */
    private String notSettleMoney;

    /**
     * 总收益
     */
    private String totalMoney;

    /**
     * 已结算
     */
    private String settleMoney;
}
