/*
 * Handles the confirm dialog's commit button by reading the map name from the dialog's text field
 * and handing it, with the dialog and the commit button, to the activity's commit.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import android.widget.EditText
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.beltatix.tmu.sugar.bric.utils.XClickUtil

internal class ConfirmCommitClickListener(private val activity: DrawMapActivityOld,
                                              private val holder: ViewHolder, private val dialog: BaseSuperDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            // Commit runs only when XClickUtil does not report a fast double click on this button
            // with a window of 500, so repeated quick taps do nothing.
            if (!XClickUtil.isFastDoubleClick(holder.getView<View>(R.id.btn_commit1), 500)) {
                val name = (holder.getView<View>(R.id.et_map_name) as EditText).text.toString()
                activity.commit(dialog, name, holder.getView<View>(R.id.btn_commit1))
            }
        }
    }
