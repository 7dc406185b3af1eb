/*
 * Wires the map tips dialog's close button (iv_close) to EditMapTipCloseListener, passing this
 * activity and the dialog being built so the click handler can reach both.
 */
package com.beltatix.tmu.sugar.bric.ui

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class EditMapTipConvertListener(private val activity: EditMapActivity) : ViewConvertListener {
    override fun convertView(holder: ViewHolder, mDialog: BaseSuperDialog) {
        holder.setOnClickListener(R.id.iv_close, EditMapTipCloseListener(this.activity, mDialog))
    }
}
