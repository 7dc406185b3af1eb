/*
 * Holds the total, settled and unsettled money as strings, alongside the DriverSettlement rows in
 * details.
 */
package com.renlezo.sugar.bean.transport;

import java.util.List;

import lombok.Data;

@Data
public class DriverSettlementResponse {

    private String totalMoney;
    private String alreadySettleAccountsMoney;
    private String notSettleAccountsMoney;
    private List<DriverSettlement> details;
}
