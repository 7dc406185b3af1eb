/*
 * Sets up the map tip dialog; its only wired control is the close icon, which turns the tip
 * preference off and dismisses the dialog.
 */
package com.beltatix.tmu.sugar.bric.ui

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

class TipConvertListener(private val activity: DrawMapActivityOld) : ViewConvertListener {

    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        holder.setOnClickListener(R.id.iv_close, TipCloseClickListener(activity, dialog))
    }
}
