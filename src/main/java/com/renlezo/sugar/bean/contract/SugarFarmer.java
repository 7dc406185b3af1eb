/*
 * Holds one farmer's account, contact, location and bank fields as a serializable data bean;
 * Lombok @Data generates accessors, equals, hashCode and toString over every field, and chained
 * setters return this so calls can be strung together.
 */
package com.renlezo.sugar.bean.contract;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
* 
* 类说明：甘蔗农户表
 */
@Data
@Accessors(chain = true)
public class SugarFarmer implements Serializable {

    private Integer status;
    private long memberLevelId;
    private String province;
    private String nickname;
    /**
     * Primitive long, so an unset value reads as 0 rather than null.
     */
    private long sugarFactoryId;
    private String icon;
    private String homeFuncIds;
    private String fullAddress;
    private String bankOfDeposit;
    private String city;
    private long areaId;
    private String town;
    private long roleId;
    private String idCard;
    private long id;
    private String token;
    private String hamlet;
    private String phone;
    private String bankId;
    private String role;
    private String county;
    private String createTime;
    private String password;
    private String fullArea;
    private String username;
}
