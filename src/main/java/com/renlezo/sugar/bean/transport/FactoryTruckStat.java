/*
 * Holds four status fields as strings; Lombok @Data generates accessors, equality and toString.
 */
package com.renlezo.sugar.bean.transport;

import lombok.Data;

@Data
public class FactoryTruckStat {
    private String arrivedWaitingLoading;
    private String driving;
    private String waitingArrival;
    private String exception;
}
