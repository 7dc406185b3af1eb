/*
 * Makes a tapped group the only selection: it clears every flag in groupList, flags the tapped
 * position, deselects the iv_three toggle and redraws the list.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class GroupItemClickListener(
    private val activity: DrawMapActivityOld,
    private val holder: ViewHolder
) : OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        for (i in activity.groupList.indices) {
            activity.groupList[i].isSelect = false
        }
        activity.groupList[position].isSelect = true
        // Clearing the toggle makes GroupCommitClickListener use the list choice instead of
        // creating a group.
        holder.getView<View>(R.id.iv_three).isSelected = false
        adapter.notifyDataSetChanged()
    }
}
