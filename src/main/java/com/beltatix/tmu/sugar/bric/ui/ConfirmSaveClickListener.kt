/*
 * Save button handler for the confirm dialog; it passes the dialog and the typed map name to the
 * activity's commit.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import android.widget.EditText

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.XClickUtil

internal class ConfirmSaveClickListener(
    private val owner: EditMapConfirmConvertListener,
    private val holder: ViewHolder,
    private val dialog: BaseSuperDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Taps that XClickUtil reports as coming within 500 ms of the last one are dropped, so a
        // quick double tap does not start a second commit.
        if (XClickUtil.isFastDoubleClick(holder.getView(R.id.btn_commit1), 500)) {
            return
        }
        owner.activity.commit(dialog, holder.getView<EditText>(R.id.et_map_name).text.toString())
    }
}
