/*
 * Builds the group dialog by filling its RecyclerView with the activity's groupList through
 * GroupAdapter and attaching the item, toggle, commit and cancel listeners. All of them work on
 * the same list objects, so a choice made by tapping a row or by the toggle is what
 * GroupCommitClickListener reads when commit is tapped.
 */
package com.beltatix.tmu.sugar.bric.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class GroupConvertListener(private val activity: DrawMapActivityOld, private val textview: TextView) : ViewConvertListener {

    override fun convertView(holder: ViewHolder, dialog: BaseSuperDialog) {
        val rv_group = holder.getView<View>(R.id.rv_group) as RecyclerView
        rv_group.layoutManager = LinearLayoutManager(activity)
        rv_group.adapter = GroupAdapter(R.layout.item_group, activity.groupList)
        // Scrollbars are kept visible instead of fading out.
        rv_group.isScrollbarFadingEnabled = false
        rv_group.scrollBarFadeDuration = 0
        val adapter = rv_group.adapter as BaseQuickAdapter<*, *>
        adapter.setOnItemClickListener(GroupItemClickListener(activity, holder))
        holder.setOnClickListener(R.id.iv_three, SelectAllClickListener(activity, holder))
        holder.setOnClickListener(R.id.btn_commit, GroupCommitClickListener(activity, textview, holder, dialog))
        holder.setOnClickListener(R.id.btn_cancel, GroupCancelClickListener(dialog))
    }
}
