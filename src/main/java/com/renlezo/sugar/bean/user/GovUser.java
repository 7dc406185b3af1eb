/*
 * Extends LoginUserInfo with address, ID-card image and certificate fields; with callSuper true,
 * equality and hashing include inherited fields too.
 */
package com.renlezo.sugar.bean.user;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 政府机构用户信息类
 **/
@EqualsAndHashCode(callSuper = true)
@Data
public class GovUser extends LoginUserInfo
{
    private String province;
    private String city;
    private String town;
    private String idCardFrontPic;
    private String idCardPic;
    private String hamlet;
    /**
     * 任职证书
     */
    private String certificateEmployment;
    private String county;
    private String fullArea;
}
