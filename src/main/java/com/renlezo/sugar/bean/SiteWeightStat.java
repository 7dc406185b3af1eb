package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 服务点的库存数据
 */
@Data
@Accessors(chain = true)
public class SiteWeightStat {

    /**
     * 累计入库量
     */
    private String cumulativeWeight;
    /**
     * 入库量
     */
    private String admissionWeight;
    /**
     * 剩余库存
     */
    private String surplusWeight;

}
