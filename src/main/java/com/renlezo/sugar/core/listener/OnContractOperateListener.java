/*
 * Callback a caller implements to learn that a contract deletion succeeded.
 */
package com.renlezo.sugar.core.listener;

public interface OnContractOperateListener {

    void onDeleteSuccess();
}
