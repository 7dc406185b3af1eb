/*
 * Commits the group dialog's choice. When the iv_three toggle is selected, it sends the typed name
 * to Api.addGroup with the activity's token and lp_id, and on success it stores the returned name
 * and id on the activity. Otherwise it takes the group flagged in the activity's groupList. Both
 * paths then show the name in the passed text view and close the dialog. A failed request or a
 * non-zero code leaves the dialog open and shows the error in a toast.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.AddGroupBean
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.Api
import com.beltatix.tmu.sugar.bric.utils.AppLog
import com.beltatix.tmu.sugar.bric.utils.ToastUtil
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.json.JSONObject

internal class GroupCommitClickListener(private val activity: DrawMapActivityOld,
                                                   private val textview: TextView, private val holder: ViewHolder, private val dialog: BaseSuperDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val view = holder.getView<View>(R.id.iv_three)
        // SelectAllClickListener sets this toggle and GroupItemClickListener clears it, so the
        // toggle decides which of the two paths runs.
        if (view.isSelected) {
            val token = activity.token
            val et_group_name = holder.getView<View>(R.id.et_group_name) as EditText
            Api.addGroup(token, et_group_name.text.toString(), activity.lp_id, object : StringCallback() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    AppLog.e(e.toString())
                    ToastUtil.toast(activity, e.message ?: e.toString())
                }

                override fun onResponse(res: String, i: Int) {
                    AppLog.e(res)
                    val groupBean = Gson().fromJson(res, AddGroupBean::class.java)
                    if (groupBean.code == 0) {
                        activity.groupName = groupBean.data?.lpag_group_name
                        activity.group_id = "" + groupBean.data?.lpag_id
                        textview.text = activity.groupName
                        dialog.dismiss()
                    } else {
                        // The error response is parsed again as raw JSON to read its message, and
                        // optString gives an empty string when that field is absent.
                        val data = JSONObject(res)
                        val msg = data.optString("message")
                        ToastUtil.toast(activity, msg)
                    }
                }
            })
        } else {
            // When groupList is null nothing happens, and the dialog stays open.
            if (activity.groupList != null) {
                // If several items are flagged, the last flagged one wins; if none is flagged,
                // groupName and group_id keep their earlier values.
                for (i in 0 until activity.groupList!!.size) {
                    val dataBean = activity.groupList!![i]
                    if (dataBean.isSelect) {
                        activity.groupName = dataBean.lpag_group_name
                        activity.group_id = dataBean.lpag_id
                    }
                }
                textview.text = activity.groupName
                dialog.dismiss()
            }

        }
    }
}
