/*
 * Callback for a successful operation, carrying an untyped extra result object.
 */
package com.renlezo.sugar.core.listener;

public interface OnOperateSuccessListener {

    void onOperateSuccess(Object extra);
}
