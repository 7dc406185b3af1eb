/*
 * Flips the new-group image. When it turns on, every group's isSelect flag is cleared and the list
 * is redrawn, so no existing entry stays chosen alongside a new group.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

internal class GroupCheckClickListener(
    private val owner: EditMapGroupConvertListener,
    private val holder: ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            //重置RecyclerView选择状态
            for (i in owner.activity.groupList.indices) {
                owner.activity.groupList[i].isSelect = false
            }
            holder.getView<RecyclerView>(R.id.rv_group).adapter!!.notifyDataSetChanged()
        }
    }
}
