/*
 * Holds one land parcel record as a serializable bean. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString for every field, and @NoArgsConstructor adds an empty constructor
 * beside the four-argument one. Apart from id, userId, sort, status and auditStatus, all values
 * are kept as strings, so no parsing or range checks happen here. It extends BaseSectionMode and
 * reports a fixed item type through getItemType.
 */
package com.renlezo.sugar.bean.contract;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 地块信息
 */

@Data
@ToString
@NoArgsConstructor
public class LandParcel extends BaseSectionMode implements Serializable{
    /**
     * id
     */
    private long id;
    /**
     * 用户id
     */
    private long userId;
    /**
     * 地块编号
     */
    private String parcelCode;
    /**
     * 品种
     */
    private String varieties;
    /**
     * 登记面积
     */
    private String area;
    /**
     * 申报面积
     */
    private String reportArea;
    /**
     * 工厂地块编号
     */
    private String factoryParcelCode;
    /**
     * 地块全称
     */
    private String fullArea;
    /**
     * 土地范围
     */
    private String landRange;
    /**
     * 预计产量
     */
    private String predict;
    /**
     * 种植日期
     */
    private String plantDate;
    /**
     * 预计收获日期
     */
    private String estimatedHarvestDate;
    /**
     * 地块地址
     */
    private String address;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 地块绘制数据
     */
    private String mapPath;
    /**
     * 排序
     */
    private int sort;
    /**
     * 状态
     */
    private int status;
    /**
     * 审核状态
     */
    private int auditStatus;
    /**
     * 所属种植大户
     */
    private String farmersName;
    /**
     * 收购单价
     */
    private String purchasePrice;
    /**
     * 备注
     */
    private String remark;
    /**
     * 地块图
     */
    private String parcelImg;
    /**
     * 糖厂id
     */
    private String sugarFactoryId;

    /**
     * 生长期
     */
    private String plantPeriodText;
    /**
     * 糖厂名称
     */
    private String sugarFactoryName;
    /**
     * 刈割状态
     */
    private String cutStatus;

    /**
     *省
     */
    private String province;
    /**
     *市
     */
    private String city;
    /**
     *区
     */
    private String county;
    /**
     *镇
     */
    private String town;
    /**
     *村
     */
    private String hamlet;
    /**
     *手机号
     */
    private String phone;

    /**
     *植株高度
     */
    private String plantHeight;

    /**
     *植株直径
     */
    private String plantDiameter;

    /**
     *识别编号
     */
    private String sectionNumber;


    /**
     * Sets only the id, parcel code, purchase price and remark. Every other field keeps its
     * default, null for strings and 0 for numbers, so callers that need userId, status or location
     * must set them afterwards.
     */
    public LandParcel(long id, String parcelCode, String purchasePrice, String remark) {
        this.id = id;
        this.parcelCode = parcelCode;
        this.purchasePrice = purchasePrice;
        this.remark = remark;
    }

    /**
     * Returns the constant 110 for every instance, whatever its field values, so callers holding a
     * BaseSectionMode reference get 110 for any LandParcel.
     */
    @Override
    public int getItemType() {
        return 110;
    }
}
