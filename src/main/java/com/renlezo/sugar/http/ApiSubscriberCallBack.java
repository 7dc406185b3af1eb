/*
 * Adapts the xUtils request callback to two abstract hooks: a parsed success value goes to onOk
 * and an error goes to onFail.
 */
package com.renlezo.sugar.http;

import org.xutils.common.Callback;

/**
 * @description 基础请求回调
 */
public abstract class ApiSubscriberCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T data) {
        onOk((data));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The isOnCallback flag is dropped, so onFail gets only the exception; cancellation and
        // completion below do nothing.
        onFail(ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    public abstract void onOk(T t);

    public abstract void onFail(Throwable ex);

}
