/*
 * Flips the iv_three toggle in the group dialog; turning it on clears every group's isSelect flag
 * and redraws the list, so the toggle and a list choice exclude each other.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class SelectAllClickListener(
    private val activity: DrawMapActivityOld,
    private val holder: ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        view.isSelected = !view.isSelected
        // Turning the toggle off leaves the list as it is, so no group is flagged until a row is
        // tapped.
        if (view.isSelected) {
            for (i in activity.groupList.indices) {
                activity.groupList[i].isSelect = false
            }
            val recyclerView = holder.getView<View>(R.id.rv_group) as RecyclerView
            (recyclerView.adapter as BaseQuickAdapter<*, *>).notifyDataSetChanged()
        }
    }
}
