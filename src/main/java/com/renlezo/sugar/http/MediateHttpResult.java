/*
 * Response envelope of the mediation platform, marked for xUtils to parse with JsonResponseParser;
 * success and message are read from the nested status.
 */
package com.renlezo.sugar.http;

import com.beltatix.utils.JsonResponseParser;
import com.beltatix.utils.StringUtils;

import org.xutils.http.annotation.HttpResponse;

import lombok.Data;

/**
 * @description 三调平台通用返回数据
 */
@HttpResponse(parser = JsonResponseParser.class)
@Data
public final class MediateHttpResult<T> {

    private Boolean success;
    private T custom;
    private Status status;

    /**
     * Success requires a status with code 1; the boxed success field, which has its own Lombok
     * getter, is not consulted.
     */
    public boolean isSuccess() {
        return StringUtils.isNotNull(getStatus()) && getStatus().getCode() == 1;
    }

    public String getMessage() {
        return StringUtils.isNotNull(getStatus()) ? getStatus().getText() : "";
    }

    @Data
    public static class Status {
        private Integer code;
        private String text;
    }
}
