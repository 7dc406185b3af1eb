/*
 * Holds one sugarcane transport waybill: the cane field pickup point, the sugar factory
 * destination, truck and driver, loading and exception details, and times and money kept as
 * strings. Lombok generates its accessors, and getItemType hands viewType to BaseSectionMode, so
 * the same object carries both the data and its list row type.
 */
package com.renlezo.sugar.bean.transport;

import com.renlezo.sugar.bean.BaseSectionMode;

import java.io.Serializable;

import lombok.Data;

@Data
public class Waybill extends BaseSectionMode implements Serializable {
    private long id; // id

    private String completeTime; // 送货时间

    private String departureAddress;
    private double startingLatitude; // 出发地纬度
    private double startingLongitude; // 出发地经度
    private String startingTime; //出发时间
    private int status; //订单状态

    private String sugarFactoryAddress; //糖厂地址
    private String sugarFactoryId;
    private double sugarFactoryLatitude; //糖厂纬度
    private double sugarFactoryLongitude; // 糖厂经度
    private String sugarFactoryName; // 糖厂名称

    private String sugarcaneAddress; //甘蔗地址
    private String sugarcaneId;
    private double sugarcaneLatitude; //甘蔗地纬度
    private double sugarcaneLongitude; // 甘蔗地经度
    private String sugarcaneName;
    private String sugarcanePhone;
    private String sugarcaneSpot; //收购点
    private String sugarcaneVarieties; //甘蔗品种

    private String transportExpenses; // 运费
    private String waybillNumber; // 运单号
    private Truck truck;

    private String driverName; //车主名称
    private String driverPhone; //车主电话
    private Truck sendTruck;
    private double currentLongitude;
    private double currentLatitude;
    private String setOutTime;

    private String plateNumber; //车牌号
    /**
     * Boxed, so it can be null, while primitive fields such as truckId default to zero.
     */
    private Long truckType;
    private String contractNo;
    private String distance; // 运行距离
    private String expectedArrivalTime; // 预计到达时间
    private long truckId;
    private long loadingDetailsId; //装运详情 id
    private int isException; //是否异常
    private Integer type; // 发单方类型

    private WaybillLoading loadingDetails;
    private WaybillException waybillException;

    private String role;
    private String season; // 所属期

    /**
     * Boxed weight, so null can mean no weight was set.
     */
    private Integer loadingWeight; // 装车重量
    private String truckLoadingAddress; //装车地址

    private String sugarFactoryPhone; // 糖厂电话
    private String farmersName; // 种植户名称
    private String contactsPhone; // 联系人电话
    private String companyName; // 公司名称

    private String idSn;
    private String sendCreateTime;
    private String createTime;
    private String updateTime;
    private String settleAccountsMoney; //甘蔗出售--结算金额


    /**
     * Lombok names the accessors isExpand() and setExpand(), dropping the "is" prefix from the
     * setter.
     */
    private boolean isExpand;
    private int viewType;

    // 列表项类型
    @Override
    public int getItemType() {
        // Returns 0 until viewType is set.
        return viewType;
    }
}
