/*
 * Adds address fields to LoginUserInfo; because callSuper is true, equals and hashCode also
 * compare the inherited fields.
 */
package com.renlezo.sugar.bean.user;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 农户用户信息类
 **/
@EqualsAndHashCode(callSuper = true)
@Data
public class FarmerUser extends LoginUserInfo
{
    private String province;
    private String fullAddress;
    private String city;
    private String town;

    private String hamlet;
    private String county;
    private String fullArea;
}
