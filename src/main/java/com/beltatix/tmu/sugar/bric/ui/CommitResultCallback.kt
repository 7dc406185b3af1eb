/*
 * Handles the server's reply to a map edit upload. Failures are only logged. A reply whose text
 * contains "success" anywhere shows a fixed toast and finishes the editing activity.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.content.Context

import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.StringDialogCallback
import com.beltatix.tmu.sugar.bric.utils.ToastUtil

import okhttp3.Call

import org.json.JSONObject

class CommitResultCallback(
    private val owner: CommitSnapshotCallback,
    context: Context?
) : StringDialogCallback(context) {
    override fun onError(call: Call?, e: Exception?, id: Int) {
        AppLog.e("onError$e")
    }

    override fun onResponse(response: String?, id: Int) {
        AppLog.e("onResponse$response")
        if (response != null && response.contains("success")) {
            ToastUtil.toast(owner.activity, "编辑成功")
            owner.activity.finish()
        } else {
            // Any other reply is parsed as JSON and its "message" field is toasted, or an empty
            // string if the field is absent; the activity stays open.
            ToastUtil.toast(owner.activity, JSONObject(response).optString("message"))
        }
    }
}
