/*
 * Serializable data holder for one truck record, with identity, contact, location and vehicle
 * fields; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChainTruck implements Serializable {

    private Integer id;
    private String name;
    private String phone;
    private String idCard;
    private Integer provinceId;
    private Integer cityId;
    private Integer countyId;
    private String address;
    private String carType;
    private Integer carLoad;
    private String carCode;
    private String carPhoto;
    private String status;
    private Integer userId;
    /**
     * organizationId is typed Object, so callers must check or cast its runtime type before using
     * it.
     */
    private Object organizationId;
    private String createTime;
    private Integer umId;
}
