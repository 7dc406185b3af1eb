/*
 * Makes the tapped group the only selected one. It clears every entry's isSelect flag, sets the
 * flag at the tapped position, turns off the new-group toggle and redraws the list.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class EditMapGroupItemClickListener(
    private val owner: EditMapGroupConvertListener,
    private val holder: ViewHolder
) : OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        //重置RecyclerView选择状态
        for (i in owner.activity.groupList.indices) {
            owner.activity.groupList[i].isSelect = false
        }
        owner.activity.groupList[position].isSelect = true
        // Turning the toggle off here makes the submit button take the existing-group path.
        holder.getView<View>(R.id.iv_three).isSelected = false

        adapter.notifyDataSetChanged()
    }
}
