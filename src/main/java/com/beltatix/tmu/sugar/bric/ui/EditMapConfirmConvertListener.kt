/*
 * Fills the save-confirm dialog from the activity's current area, map name and group name. It also
 * wires the dialog's three click targets: commit to the save listener, cancel to showtip2, and the
 * group row to group selection.
 */
package com.beltatix.tmu.sugar.bric.ui

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class EditMapConfirmConvertListener(
    val activity: EditMapActivity
) : ViewConvertListener {
    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        // The area is rounded to two decimals before a unit suffix is added, so 3.456 displays as
        // "3.46" followed by the suffix.
        holder.setText(R.id.tv_area, String.format("%.2f", activity.area) + "亩")
        holder.setText(R.id.et_map_name, activity.mapName)
        holder.setText(R.id.tv_group, activity.groupName)
        holder.setOnClickListener(
            R.id.btn_commit1,
            ConfirmSaveClickListener(this, holder, dialog)
        )
        holder.setOnClickListener(R.id.btn_cancel1, EditMapConfirmCancelClickListener(this))
        holder.setOnClickListener(
            R.id.rl_three,
            ConfirmGroupClickListener(this, holder)
        )
    }
}
