/*
 * Closes the Tip2 dialog and nothing more, so the activity stays open.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog

internal class Tip2CancelClickListener(private val dialog: BaseSuperDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
