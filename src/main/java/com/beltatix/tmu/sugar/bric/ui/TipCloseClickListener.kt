/*
 * Closing the tip dialog stores false under CAN_SHOW_MAP_TIPS before dismissing it, so code that
 * reads this flag can skip showing the tips again.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils

internal class TipCloseClickListener(private val activity: DrawMapActivityOld,
                                         private val dialog: BaseSuperDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            PreferenceUtils.setPrefBoolean(activity, "CAN_SHOW_MAP_TIPS", false)
            dialog.dismiss()
        }
    }
