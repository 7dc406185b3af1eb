/*
 * Holds one merchant's store profile as a plain mutable record: contact and responsible-person
 * details, identity and licence images, bank details, address parts with coordinates, and status,
 * review and time fields. It has no behaviour of its own. Values are read and written only through
 * the accessors Lombok generates. Times such as createTime and expireTime are kept as strings, so
 * no parsing or validation happens here.
 */
package com.renlezo.sugar.bean.mall;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Merchant implements Serializable {
    /**
     * 联系人电话
     */
    private String contactMobile;

    /**
     * 店铺logo
     */
    private String logo;

    /**
     * 编号
     */
    private Long id;

    /**
     * 个人身份证件照
     */
    private String idCardPics;

    /**
     * 地址的区域code
     */
    private String addressArea;

    /**
     * 是否删除
     */
    private Integer isDeleted;

    /**
     * 店铺营业执照
     */
    private String businessLicense;

    /**
     * 商户状态
     */
    private Integer merchantStatus;

    /**
     * 注册类型
     */
    private Integer registerType;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * Boxed Integer, so it stays null until set rather than defaulting to 0.
     */
    private Integer planId;

    /**
     * 店铺类型
     */
    private String className;

    /**
     * 店铺介绍
     */
    private String description;

    /**
     * 角色ID
     */
    private Long roleId;

    /**
     * 地址市
     */
    private String addressCity;

    /**
     * 商户类型
     */
    private Integer type;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 过期时间
     */
    private String expireTime;

    /**
     * 店铺名称
     */
    private String storeName;

    /**
     * 个人身份证正面照
     */
    private String idCardFrontPic;

    /**
     * 企业地址
     */
    private String addressDetail;

    /**
     * 负责人姓名
     */
    private String name;

    /**
     * 地址区
     */
    private String addressRegion;

    /**
     * 自定义字段值
     */
    private String fieldVal;

    /**
     * 店铺状态
     */
    private Integer status;

    /**
     * 行业类别
     */
    private String industryTwo;

    /**
     * 个人身份证照片
     */
    private String idCardPic;

    /**
     * Because this is an Integer rather than a boolean, Lombok names its accessors getIsStar and
     * setIsStar, and an unset value reads as null.
     */
    private Integer isStar;

    /**
     * 地址省
     */
    private String addressProvince;

    /**
     * 营业执照
     */
    private List<String> businessLicenses;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 银行卡号
     */
    private String bankNum;

    /**
     * 是否审核过
     */
    private Integer isChecked;

    /**
     * 纬度
     */
    private double addressLat;

    /**
     * 经度
     */
    private double addressLng;

    /**
     * 试用时间
     */
    private String tryTime;

    /**
     * 联系人姓名
     */
    private String contactName;

    /**
     * 删除时间
     */
    private String deleteTime;

    /**
     * 自定义资料
     */
    private String diyProfile;

    /**
     * 省名称
     */
    private String provinceName;

    /**
     * 区域名称
     */
    private String regionName;

    /**
     * 市名称
     */
    private String cityName;
}
