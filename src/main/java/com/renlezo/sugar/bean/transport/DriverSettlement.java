/*
 * Serializable row for one waybill in a driver settlement; Lombok @Data supplies its accessors.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class DriverSettlement implements Serializable {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    /**
     * 运单号
     */
    private String waybillNumber;
    /**
     * 甘蔗装货点
     */
    private String sugarcaneSpot;
    /**
     * 送糖厂地址
     */
    private String sugarFactoryAddress;
    /**
     * A primitive int, so status defaults to 0 when never set.
     */
    private int status;
    /**
     * 货主名称
     */
    private String farmersName;
    /**
     * 货源联系电话
     */
    private String contactsPhone;
    /**
     * 运费
     */
    private String shippingFee;
}
