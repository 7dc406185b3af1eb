/*
 * Serializable holder merging vehicle details with one trip's waybill numbers and times; Lombok
 * @Data adds accessors, equals, hashCode, toString.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class Truck implements Serializable {
    private long id;
    private long memberId;
    private long sugarFarmId;
    private String truckModel;  // 车辆型号
    private String plateNumber; // 车牌号
    private int status; // 车辆状态
    private String driverName;
    private String phone;
    private String imgUrl;
    private String remark;
    private String sendTruckNumber; // 排车单号
    private String waybillNumber;   // 运单号
    /**
     * Separate from id; nothing here links the two.
     */
    private long truckId; // 车辆id
    /**
     * All trip times are plain strings with no parsing or ordering check.
     */
    private String setOutTime;  // 出发时间
    private String expectedArrival; // 预计到达时间
    private String arriveTime;  // 到达时间
    private String returnTime;  // 返程时间
    private String returnArriveTime;    // 返程到达时间
}
