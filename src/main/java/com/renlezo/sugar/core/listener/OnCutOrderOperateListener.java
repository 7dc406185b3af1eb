/*
 * Callback notified once a cut order's status has been updated.
 */
package com.renlezo.sugar.core.listener;

public interface OnCutOrderOperateListener {

    void onStatusUpdated();
}
