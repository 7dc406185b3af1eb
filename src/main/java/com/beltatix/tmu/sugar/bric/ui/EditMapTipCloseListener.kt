package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils

/**
 * Closes the map tips dialog and keeps it from being shown again.
 */
internal class EditMapTipCloseListener(
    private val activity: EditMapActivity,
    private val dialog: BaseSuperDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag is stored before dismissing, so the tips stay suppressed after this dialog
        // closes.
        PreferenceUtils.setPrefBoolean(this.activity, "CAN_SHOW_MAP_TIPS", false)
        this.dialog.dismiss()
    }
}
