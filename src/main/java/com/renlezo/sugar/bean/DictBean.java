/*
 * Dictionary entry that pairs a numeric code with a label and value, using Lombok accessors.
 */
package com.renlezo.sugar.bean;

import lombok.Data;

@Data
public class DictBean {
    private long dictCode;

    /**
     * 字典标签
     */
    private String dictLabel;

    /**
     * 字典键值
     */
    private String dictValue;

    /**
     * 是否默认
     */
    private String isDefault;
}
