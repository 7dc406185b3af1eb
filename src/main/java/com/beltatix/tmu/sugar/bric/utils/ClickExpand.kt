package com.beltatix.tmu.sugar.bric.utils

import android.view.View

/**
 * Click listener that drops fast repeats: a second tap on the same view within the interval of
 * XClickUtil.isFastDoubleClick is ignored. The tapped view is passed to block. The receiver may
 * be nullable (findViewById answers View?); on null nothing is set.
 */
fun <T : View> T?.clickWithTrigger(block: (T) -> Unit) {
    val view = this ?: return
    view.setOnClickListener {
        if (!XClickUtil.isFastDoubleClick(view)) {
            block(view)
        }
    }
}
