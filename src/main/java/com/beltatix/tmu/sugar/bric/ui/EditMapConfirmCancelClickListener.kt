/*
 * Cancel button of the confirm dialog; it hands off to the activity's showtip2 instead of
 * dismissing the dialog itself.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

internal class EditMapConfirmCancelClickListener(
    private val owner: EditMapConfirmConvertListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.activity.showtip2()
    }
}
