package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 商户类型
 * @ClassName MerchantType
 */
@Data
public class MerchantType implements Serializable {

    /**
     * 主键
     */
    private int id;

    /**
     * 唯一编码
     */
    private String classNo;

    /**
     * 名称
     */
    private String name;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 排序号
     */
    private Integer sort;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 描述
     */
    private String memo;

    /**
     * 附表
     */
    private String field;
}
