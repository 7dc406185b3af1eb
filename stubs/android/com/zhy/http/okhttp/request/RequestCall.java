// Stand-in for the okhttputils library (com.zhy:okhttputils): one built request, run asynchronously with
// optional timeouts; every callback method runs on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequestBuilder<?> builder;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public void execute(Callback<?> callback) {
        run(callback);
    }

    private <T> void run(final Callback<T> callback) {
        final int id = 0;
        final Handler main = OkHttpUtils.getInstance().getMainHandler();
        final Request request;
        try {
            request = builder.buildRequest();
        } catch (final Exception e) {
            main.post(() -> {
                callback.onError(null, e, id);
                callback.onAfter(id);
            });
            return;
        }
        main.post(() -> callback.onBefore(request, id));

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        callback.onError(call, e, id);
                        callback.onAfter(id);
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
