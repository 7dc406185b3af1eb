/*
 * Pairs earning line items with one summary record; Lombok setters return this, so calls chain.
 */
package com.renlezo.sugar.bean;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MerchantEarningResponse {

    /**
     * 收益明细
     */
    private List<MerchantEarningItem> lineReport;

    /**
     * 概况
     */
    private MerchantEarning settleInfo;
}
