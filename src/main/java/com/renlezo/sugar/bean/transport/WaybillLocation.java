/*
 * Gives a truck's position on a waybill as coordinates and an address, with an update time; @Data
 * supplies accessors.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class WaybillLocation implements Serializable {

    private String address;
    private long id;
    private double latitude;
    private double longitude;
    /**
     * Nothing here keeps truck and truckId in step.
     */
    private Truck truck;
    private long truckId;
    private long waybillId;
    private String waybillNumber;
    private int state;
    private long updateTime;

}
