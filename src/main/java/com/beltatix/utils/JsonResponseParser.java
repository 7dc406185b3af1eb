/*
 * Connects xUtils HTTP requests to Gson: before each request it logs the request parameters,
 * afterwards the response code, and parse logs the raw body, then deserializes it into resultType
 * so that generic types survive.
 */
package com.beltatix.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.common.util.LogUtil;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        ALog.i(result);
        return new Gson().fromJson(result, resultType);
    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        LogUtil.d(request.getParams().toString());
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        LogUtil.d("response code:" + request.getResponseCode());
    }
}
