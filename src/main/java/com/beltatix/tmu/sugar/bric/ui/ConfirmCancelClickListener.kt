/*
 * Handles the confirm dialog's cancel button by calling the activity's showtip2 and then
 * dismissing the dialog, in that order.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog

internal class ConfirmCancelClickListener(private val activity: DrawMapActivityOld,
                                              private val dialog: BaseSuperDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.showtip2()
            dialog.dismiss()
        }
    }
