/*
 * One page of results: the records plus size, current page, page count and total.
 */
package com.renlezo.sugar.http;

import java.util.List;

import lombok.Data;

/**
 * @description 分页数据类
 */
@Data
public final class HttpPageListResult<T> {

    private List<T> records;
    private Integer size;
    private Integer current;
    private Integer pages;
    private Integer total;
}
