/*
 * Fills the confirm dialog by showing the activity's area and wiring its commit and cancel buttons
 * to listeners that share the same holder and dialog.
 */
package com.beltatix.tmu.sugar.bric.ui

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

class ConfirmConvertListener(private val activity: DrawMapActivityOld) : ViewConvertListener {

    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        // The area is rounded to two decimals before the unit is appended, so 3.456 is shown as
        // 3.46 with the unit.
        holder.setText(R.id.tv_area, String.format("%.2f", activity.area) + "亩")
        holder.setOnClickListener(R.id.btn_commit1, ConfirmCommitClickListener(activity, holder, dialog))
        holder.setOnClickListener(R.id.btn_cancel1, ConfirmCancelClickListener(activity, dialog))
    }

}
