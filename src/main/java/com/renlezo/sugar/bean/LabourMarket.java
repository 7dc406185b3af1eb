/*
 * Carries one labour market listing: title, category and classification, required versus hired
 * headcount, pay as money plus unit, coordinates and distance, province, city and region ids with
 * their names, contact details, and several status flags. Lombok @Data supplies accessors, equals,
 * hashCode and toString. Implementing Serializable permits standard Java serialization.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The generated equals and hashCode compare every field, so two listings with the same labourId
 * but different values elsewhere are unequal.
 */
@Data
public class LabourMarket implements Serializable {
    /**
     * Primitive ids, counts and coordinates read as 0 when unset; num is the only numeric field
     * declared as a boxed Integer, so it alone can be null.
     */
    private long labourId;

    /**
     * 场景类型
     */
    private int type;

    /**
     * 类型
     */
    private long categoryId;

    /**
     * 分类
     */
    private long classifyId;

    /**
     * 分类集合
     */
    private String classifyStr;

    /**
     * 图片
     */
    private String img;

    /**
     * 标题
     */
    private String title;

    /**
     * 分类名称
     */
    private String categoryName;

    /**
     * 需求人数
     */
    private Integer num;

    /**
     * 已雇佣人数
     */
    private int confirmNum;

    /**
     * 关键词
     */
    private String keyword;

    /**
     * 评分
     */
    private double score;

    /**
     * 纬度
     */
    private double lat;

    /**
     * 经度
     */
    private double lng;

    /**
     * 联系人
     */
    private String linkman;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 金额
     */
    private String money;

    /**
     * 单位
     */
    private String unit;

    /**
     * 距离
     */
    private double distance;

    /**
     * 地址
     */
    private String address;

    /**
     * 是否已认证
     */
    private int isAuth;

    /**
     * 工作时间
     */
    private String workTime;

    /**
     * 会员号
     */
    private long memberId;

    /**
     * 缩略图海报
     */
    private String banner;

    /**
     * 省份
     */
    private int provinceId;

    /**
     * 省份名称
     */
    private String provinceName;

    /**
     * 城市
     */
    private int cityId;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 地区
     */
    private int regionsId;

    /**
     * 地区名称
     */
    private String regionsName;

    /**
     * 描述
     */
    private String describe;
    /**
     * 状态
     */
    private String status;

    /**
     * 入场申请状态
     */
    private int applyStatus;

    /**
     * 隐私保护方式
     */
    private int isPhone;

    /**
     * 修改时间
     */
    private String modifyTime;

    /**
     * 创建时间
     */
    private String createTime;
}
