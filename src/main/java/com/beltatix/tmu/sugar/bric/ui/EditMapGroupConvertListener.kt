/*
 * Sets up the group picker dialog: a vertical list of the activity's groups, a toggle image for a
 * new group, and commit and cancel buttons. A list tap turns the toggle off, and turning the
 * toggle on clears every isSelect flag in activity.groupList, so an existing group and a new one
 * are not chosen together. The commit listener then reads either the typed name or the flagged
 * entry and writes the result into textview.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder

class EditMapGroupConvertListener(
    val activity: EditMapActivity,
    val textview: TextView
) : ViewConvertListener {
    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        holder.getView<RecyclerView>(R.id.rv_group).layoutManager = LinearLayoutManager(activity)
        holder.getView<RecyclerView>(R.id.rv_group).adapter =
            EditMapGroupAdapter(this, R.layout.item_group, activity.groupList)
        (holder.getView<RecyclerView>(R.id.rv_group).adapter as BaseQuickAdapter<*, *>).setOnItemClickListener(
            EditMapGroupItemClickListener(this, holder)
        )
        holder.setOnClickListener(R.id.iv_three, GroupCheckClickListener(this, holder))
        holder.setOnClickListener(
            R.id.btn_commit,
            GroupSubmitClickListener(this, holder, dialog)
        )
        holder.setOnClickListener(R.id.btn_cancel, GroupCancelClickListener(dialog))
    }
}
