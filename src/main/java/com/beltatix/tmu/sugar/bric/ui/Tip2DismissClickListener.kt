/*
 * Cancelling the prompt only dismisses that dialog and leaves the activity open underneath.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog

internal class Tip2DismissClickListener(
    private val dialog: BaseSuperDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
