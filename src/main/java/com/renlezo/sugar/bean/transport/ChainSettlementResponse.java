/*
 * Data holder: Lombok @Data generates accessors for three text amounts and a list of ChainOrder
 * entries.
 */
package com.renlezo.sugar.bean.transport;

import java.util.List;

import lombok.Data;

@Data
public class ChainSettlementResponse {

    private String amount;
    private String settleAmount;
    private String unsettleAmount;

    private List<ChainOrder> supplyTransportations;
}
