/*
 * Bundles a waybill, a truck and position coordinates kept as strings.
 */
package com.renlezo.sugar.bean.transport;

import lombok.Data;

@Data
public class WaybillDetailResponse {
    private Waybill waybill;
    private Truck truck;
    private String latitude;
    private String longitude;
}
