/*
 * Pairs two lists of FlowTag entries, each with Lombok-generated accessors.
 */
package com.renlezo.sugar.bean;

import java.util.List;

import lombok.Data;

@Data
public class SearchResponse {
    private List<FlowTag> userSearches;
    private List<FlowTag> hotSearches;
}
