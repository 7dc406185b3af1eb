// Stand-in for the okhttputils library (com.zhy:okhttputils): the part every request builder shares.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    /**
     * The okhttp request is made when the call runs, so a bad url or header reaches onError.
     */
    public RequestCall build() {
        return new RequestCall(this);
    }

    public abstract Request buildRequest();

    protected Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** A null value is sent as an empty one. */
    static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
