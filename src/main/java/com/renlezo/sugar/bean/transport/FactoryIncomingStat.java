/*
 * Three statistics kept as strings, with accessors generated by Lombok @Data.
 */
package com.renlezo.sugar.bean.transport;

import lombok.Data;

@Data
public class FactoryIncomingStat {

    private String total;
    private String weights;

    private String sendTruckTotal;
}
