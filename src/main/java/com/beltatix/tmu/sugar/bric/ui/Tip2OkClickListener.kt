/*
 * Ends the whole activity when the Tip2 dialog's commit button is tapped.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

internal class Tip2OkClickListener(private val activity: DrawMapActivityOld) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.finish()
        }
    }
