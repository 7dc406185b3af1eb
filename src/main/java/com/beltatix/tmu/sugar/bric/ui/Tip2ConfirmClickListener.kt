/*
 * Confirming the prompt closes the whole editing activity, not only the dialog.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

internal class Tip2ConfirmClickListener(
    private val owner: EditMapTip2ConvertListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.activity.finish()
    }
}
