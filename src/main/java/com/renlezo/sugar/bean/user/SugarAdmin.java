/*
 * Adds area ids from province down to hamlet, address text and bank details to the inherited
 * LoginUserInfo fields.
 */
package com.renlezo.sugar.bean.user;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode include the inherited LoginUserInfo fields, not just
 * the ones declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SugarAdmin extends LoginUserInfo {
    /**
     * 省id
     */
    private Long province;
    /**
     * 市id
     */
    private Long city;
    /**
     * 区id
     */
    private Long county;
    /**
     * 乡镇id
     */
    private Long town;
    /**
     * 村 id
     */
    private Long hamlet;
    /**
     * 区域名称
     */
    private String fullArea;
    /**
     * 详细地址
     */
    private String fullAddress;
    /**
     * 开户行
     */
    private String bankOfDeposit;
    /**
     * 银行账号
     */
    private String bankId;

}
