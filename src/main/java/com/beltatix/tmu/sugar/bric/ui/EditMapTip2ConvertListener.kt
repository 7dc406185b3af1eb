/*
 * Sets up a two-button prompt. The commit button gets a fixed label and finishes the activity when
 * tapped; the cancel button only dismisses the prompt.
 */
package com.beltatix.tmu.sugar.bric.ui

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class EditMapTip2ConvertListener(
    val activity: EditMapActivity
) : ViewConvertListener {
    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        holder.setText(R.id.btn_commit, "确认")
        holder.setOnClickListener(R.id.btn_commit, Tip2ConfirmClickListener(this))
        holder.setOnClickListener(R.id.btn_cancel, Tip2DismissClickListener(dialog))
    }
}
