/*
 * Holds specialist counters as boxed Integers, so each may be null; chained setters return this,
 * as in new SpecialistStat().setInquiryCount(3).setServiceCount(5).
 */
package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SpecialistStat {

    /**
     * 课程收入
     */
    private Integer courseIncome;


    /**
     * 专家等级
     */
    private Integer expertLevel;


    /**
     * 问诊次数
     */
    private Integer inquiryCount;

    /**
     * 注册次数
     */
    private Integer registerCount;

    /**
     * 服务次数
     */
    private Integer serviceCount;

}
