/*
 * Lombok-generated accessors, equals, hashCode and toString for a flat set of index statistics.
 */
package com.renlezo.sugar.bean;

import lombok.Data;

@Data
public class IndexStat {
    /**
     * Every statistic, counts and areas alike, is held as a String, so callers must parse it
     * before doing arithmetic.
     */
    private String farmerCount;
    private String farmerCountNew;
    private String contractCount;
    private String contractCountNew;
    private String area;
    private String areaNew;
    private String cutTicketCount;
    private String cutTicketCountNew;
    private String plantingArea;
    private String todayCount;
    private String yearCount;
    private String sendCarNum;
    private String daySendCarNum;
}
