/*
 * Serializable shipping address bean holding recipient, region names, area id, detail address and
 * coordinates; Lombok @Data generates accessors, equals and hashCode over every field.
 */
package com.renlezo.sugar.bean.user;

import java.io.Serializable;

import lombok.Data;

/**
 * 收货地址
 */
@Data
public class ShippingAddress implements Serializable {
    /**
     * Primitive long, so an unset value reads as 0 rather than null; the same holds for id,
     * memberId, defaultStatus and the coordinates.
     */
    private long storeId;
    /**
     * 收货地址主键Id
     */
    private long id;
    /**
     * 用户id
     */
    private long memberId;
    /**
     * 收件人本名
     */
    private String name;
    /**
     * 收件人电话
     */
    private String phoneNumber;
    /**
     * 是否是默认地址
     */
    private int defaultStatus;
    /**
     * 邮编
     */
    private String postCode;
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 县
     */
    private String region;
    /**
     * 小区id
     */
    private String areaId;
    /**
     * 详细地址
     */
    private String detailAddress;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
}
