/*
 * One page of mediation list results: the items and their total count.
 */
package com.renlezo.sugar.http;

import java.util.List;

import lombok.Data;

/**
 * 调解通用返回列表数据
 */
@Data
public final class MediateHttpPageListResult<T> {

    private List<T> infolist;

    private Integer totalcount;

}
