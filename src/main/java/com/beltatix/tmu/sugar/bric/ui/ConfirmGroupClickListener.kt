/*
 * Forwards a tap on the confirm dialog's group row to the activity's getGroupData, passing it the
 * dialog's group TextView.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class ConfirmGroupClickListener(
    private val owner: EditMapConfirmConvertListener,
    private val holder: ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.activity.getGroupData(holder.getView(R.id.tv_group))
    }
}
