/*
 * Per-driver settlement totals with chained setters. Ids are boxed Long and may be null, and
 * amounts are kept as strings.
 */
package com.renlezo.sugar.bean;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class ChainDriverSettlementStat {
    private Long driverId;
    private Long id;
    private Long organizationId;
    private String amount;
    private String settleAmount;
    private String unsettleAmount;
    private Long userId;
}
