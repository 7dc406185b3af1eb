/*
 * Commits the group choice from the picker dialog. With the new-group toggle on, it sends the
 * typed name to Api.addGroup and, when the reply's code is 0, adopts the created group's name and
 * id. With the toggle off, it takes the flagged entry from activity.groupList. Either way the
 * activity's groupName and group_id are updated, the group TextView shows the name, and the dialog
 * closes.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import android.widget.EditText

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

internal class GroupSubmitClickListener(
    private val owner: EditMapGroupConvertListener,
    private val holder: ViewHolder,
    private val dialog: BaseSuperDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.getView<View>(R.id.iv_three).isSelected) {
            Api.addGroup(
                owner.activity.token, holder.getView<EditText>(R.id.et_group_name).text.toString(),
                owner.activity.lp_id,
                object : StringCallback() {
                    // Network failures are logged and toasted, and the dialog stays open.
                    override fun onError(call: Call?, e: Exception?, i: Int) {
                        AppLog.e(
                            e.toString()
                        )
                        ToastUtil.toast(owner.activity, e.toString())
                    }

                    override fun onResponse(response: String?, i: Int) {
                        AppLog.e(
                            response
                        )
                        val bean = Gson().fromJson(response, AddGroupBean::class.java)
                        if (bean.code == 0) {
                            owner.activity.groupName = bean.data.lpag_group_name
                            // The numeric id is stored as text, for example 42 becomes "42", the
                            // same form as the ids taken from the list branch.
                            owner.activity.group_id = bean.data.lpag_id.toString() + ""
                            owner.textview.text = owner.activity.groupName
                            dialog.dismiss()
                        } else {
                            // A nonzero code keeps the dialog open and toasts the server's
                            // "message" field.
                            ToastUtil.toast(owner.activity, JSONObject(response).optString("message"))
                        }
                    }
                })
        } else {
            if (owner.activity.groupList == null) {
                return
            }
            // If several entries are flagged, the last one wins. If none is flagged, groupName and
            // group_id keep their earlier values and the dialog still closes.
            for (i in owner.activity.groupList.indices) {
                if (owner.activity.groupList[i].isSelect) {
                    owner.activity.groupName = owner.activity.groupList[i].lpag_group_name
                    owner.activity.group_id = owner.activity.groupList[i].lpag_id
                }
            }
            owner.textview.text = owner.activity.groupName
            dialog.dismiss()
        }
    }
}
