package com.renlezo.sugar.http;

import com.beltatix.utils.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import lombok.Data;

/**
 * @description 平台通用返回数据 {code, msg, data}
 *
 * code is boxed, so a reply without it reads as null. 200 is success; the callers also know 201
 * (a PDF preview in data), 301 (token expired) and 401 (ID-card check needed at login).
 */
@HttpResponse(parser = JsonResponseParser.class)
@Data
public final class HttpResult<T> {

    private Integer code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code != null && code == 200;
    }
}
