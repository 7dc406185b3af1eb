// Stand-in for the okhttputils library (com.zhy:okhttputils): POST of one string body (JSON here).
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public Request buildRequest() {
        RequestBody body = RequestBody.create(mediaType, content == null ? "" : content);
        return new Request.Builder().url(url).headers(buildHeaders()).post(body).build();
    }
}
