package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 商家收益明细
 */
@Data
@Accessors(chain = true)
public class MerchantEarningItem {
    /**
     * 源
     */
    private String product;

    /**
     * 金额
     */
    private String value;
}
