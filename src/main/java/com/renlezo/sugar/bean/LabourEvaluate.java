/*
 * Serializable Lombok holder grouping a count and member id with a list of LabourEvaluateItem
 * entries.
 */
package com.renlezo.sugar.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LabourEvaluate implements Serializable {
    private int count;
    private long memberId;
    private List<LabourEvaluateItem> evaluates;
}
