/*
 * Sets up the Tip2 dialog: it relabels the commit button and binds it to finishing the activity,
 * while the cancel button only dismisses the dialog.
 */
package com.beltatix.tmu.sugar.bric.ui

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

class Tip2ConvertListener(private val activity: DrawMapActivityOld) : ViewConvertListener {

    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        holder.setText(R.id.btn_commit, "确认")
        holder.setOnClickListener(R.id.btn_commit, Tip2OkClickListener(activity))
        holder.setOnClickListener(R.id.btn_cancel, Tip2CancelClickListener(dialog))
    }
}
