package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog

/**
 * Cancel leaves groupName, group_id and the text view unchanged; the list selection flags stay as
 * they were set.
 */
internal class GroupCancelClickListener(private val dialog: BaseSuperDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
