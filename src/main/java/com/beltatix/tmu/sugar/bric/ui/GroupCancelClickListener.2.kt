package com.beltatix.tmu.sugar.bric.ui

import android.view.View

import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog

internal class GroupCancelClickListener(
    private val dialog: BaseSuperDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Closes without changing the chosen group; the list selection flags stay as they were
        // set.
        dialog.dismiss()
    }
}
