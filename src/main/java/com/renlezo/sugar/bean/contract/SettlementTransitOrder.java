package com.renlezo.sugar.bean.contract;

import lombok.Data;

/**
 * 货车产地到出发地运输运单的信息
 */
@Data
public class SettlementTransitOrder {

    //=====公司信息=====
    private String companyName;             //公司名
    private String contactsPhone;           //公司人联系电话
    //=====运单信息=====
    private String createTime;              //创建时间
    private String departureAddress;        //出发地
    private String driverName;              //司机名
    private String driverPhone;             //司机电话
    private String farmersName;             //农户名字
    /**
     * The primitive long ids here and on the factory and grower fields default to 0 when unset, so
     * 0 cannot be told apart from a missing id.
     */
    private long id;                        //货车产地到出发地运单id
    private String idSn;                    //运单编号
    /**
     * Weight is held as text, so no unit or numeric check happens here; readers must parse it.
     */
    private String loadingWeight;           //装车重量
    private String plateNumber;             //车牌号
    private String role;                    //所属角色
    private String season;                  //甘蔗季
    private String sendCreateTime;
    //=====出发地信息=====
    private String startingLatitude;        //出点维度
    private String startingLongitude;       //出点经度
    /**
     * An unset status reads as 0.
     */
    private int status;                     //状态
    //=====目的地信息=====
    private String sugarFactoryAddress;     //糖厂地址
    private long sugarFactoryId;       //糖厂id
    private String sugarFactoryName;        //糖厂名
    private String sugarFactoryPhone;       //糖厂电话
    //=====蔗农信息=====
    private String sugarcaneAddress;        //蔗农地址
    private long sugarcaneId;               //蔗农id
    private String sugarcaneLatitude;       //蔗农维度
    private String sugarcaneLongitude;      //蔗农经度
    private String sugarcaneSpot;           //蔗农产地
    private String sugarcaneVarieties;      //甘蔗品种
    private String truckLoadingAddress;                    //装车点

    private String updateTime;
    private String waybillNumber;

}
