/*
 * Holds three statistics as strings; @Data adds accessors and equality.
 */
package com.renlezo.sugar.bean;

import lombok.Data;

@Data
public class IndexSiteStat {
    private String ljgb;//累计灌包
    private String rcl;//入场量
    private String syl;//剩余量
}
