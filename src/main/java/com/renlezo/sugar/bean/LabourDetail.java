/*
 * Serializable Lombok holder that bundles a LabourMarket with its banners, keywords, evaluations
 * and per-user flags.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LabourDetail implements Serializable {
    private List<String> banners;
    private Long userId;
    private LabourMarket labourMarket;
    private List<String> keywords;
    private List<LabourEvaluateItem> labourMarketEvaluates;
    /**
     * Both int flags read zero when unset, whereas the boxed userId reads null.
     */
    private int collectionFlag;
    private int applyFlag;
}
