/*
 * Records one sugarcane load for a waybill and truck, with photo URLs and who confirmed loading
 * and unloading; @Data generates accessors and value equality.
 */
package com.renlezo.sugar.bean.transport;

import java.io.Serializable;

import lombok.Data;

@Data
public class WaybillLoading implements Serializable {
    private long id;
    private String loadingNumber;
    private String waybillNumber;
    private long truckId;
    private String sugarcaneVarieties;
    /**
     * Weights are strings, so any arithmetic must parse them first.
     */
    private String loadingWeight;
    private String imgUrl;
    private String sundriesWeight;
    private String netWeight;
    private String weighImgUrl;
    private long loadConfirmerUserId;
    private long uninstallConfirmerUserId;
    private String weighTime;
    private int status;
}
