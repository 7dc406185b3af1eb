package com.renlezo.sugar.bean.user;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 描述:
 * 注册用户的信息
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MerchantUser extends LoginUserInfo {
    //商户id
    private Integer uid;
    //联系方式
    private String contactMobile;
    //商户logo
    private String logo;
    //商户照片
    private Object idCardPics;
    //商户地区
    private String addressArea;
    //营业执照
    private String businessLicense;
    //商户状态
    private Integer merchantStatus;
    //注册方式
    private Integer registerType;
    //平台计划
    private Integer planId;
    //行业信息
    private Integer industryOne;
    //行业分类
    private String className;
    //行业描述
    private String description;
    //是否是试用
    private Integer isTry;
    //城市
    private String addressCity;
    //城市表示
    private String cityName;
    //商户类型
    private int type;
    //银行信息
    private String bankName;
    //过期时间
    private String expireTime;
    //商户门店名称
    private String storeName;
    //身份证照片
    private String idCardFrontPic;
    //商户地址
    private String addressDetail;
    //商户姓名
    private String name;
    //商家地区id
    private String addressRegion;
    //地区
    private String regionName;
    //自定义字符串
    private String fieldVal;
    //二级信息
    private Integer industryTwo;
    //身份证照片
    private String idCardPic;
    //是否是星级商店
    private Integer isStar;
    //商家省份id
    private String addressProvince;
    //省份
    private String provinceName;
    //商家纬度
    private String addressLat;
    //银行卡号
    private String bankNum;
    //是否认证
    private Integer isChecked;
    //商家经度
    private String addressLng;
    //试用时间
    private Object tryTime;
    //商户联系人
    private String contactName;
    //删除时间
    private String deleteTime;
    //商家自定义简介
    private String diyProfile;
    //营业执照
    private List<String> businessLicenses;
}
