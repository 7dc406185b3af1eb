/*
 * Binds sugarcane report records into list rows with variety, fill-in date, plant height, node
 * count, pest situation and growth potential, and pages through LoadMoreModule. Unlike the other
 * report rows, all four label and value pairs are filled. convert also highlights the row at
 * current_selection and colors the audit status. It also shows or hides delete and edit by that
 * status, and taps reach OnActionListener as positions.
 */
package com.beltatix.tmu.sugar.bric.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.SZ3ListBean
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

class SZ3ReportListAdapter<T, U> : BaseQuickAdapter<SZ3ListBean.DataBean.RecordsBean, BaseViewHolder>, LoadMoreModule {
    /**
     * Index of the highlighted row; -1 highlights none. convert is the only reader, so a new value
     * shows only after those rows are rebound.
     */
    var current_selection = -1

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(
        layoutResId: Int,
        data: List<SZ3ListBean.DataBean.RecordsBean>?
    ) : super(layoutResId, data as MutableList<SZ3ListBean.DataBean.RecordsBean>?)

    /**
     * Null until the host calls setOnActionListener; taps before then are dropped by the safe
     * call.
     */
    var listener: OnActionListener? = null
    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: SZ3ListBean.DataBean.RecordsBean) {
        // 默认的普通状态视图
        holder.itemView.isSelected = holder.adapterPosition == current_selection

        // 常规数据视图
        holder.setText(R.id.tv_massif_code, "甘蔗品种：${Utils.checkNull(item.varieties)}")
        holder.setText(R.id.tv_time, "填报时间：${Utils.splitDate(item.filliningDate)}")
        // Labels tv_1 to tv_4 pair with values tv_5 to tv_8, for example node count in tv_2 with
        // tv_6. tv_3 and tv_7 are never hidden here, so they show as the layout defines them.
        holder.setText(R.id.tv_1, "株高")
        holder.setText(R.id.tv_2, "节数")
        holder.setText(R.id.tv_3, "虫害情况")
        holder.setText(R.id.tv_4, "生长潜力")
        holder.setText(R.id.tv_5, Utils.checkNull(item.plantHeight, "厘米"))
        holder.setText(R.id.tv_6, Utils.checkNull(item.plantSectionNum, "节"))
        holder.setText(R.id.tv_7, Utils.checkNull(item.pestSituation))
        holder.setText(R.id.tv_8, Utils.checkNull(item.growthJudgment))

        // Pending or rejected status keeps delete and edit visible, and approved hides both. A
        // null or unlisted status matches no branch, so the holder keeps its last color and action
        // visibility.
        holder.setText(R.id.tv_state, Utils.checkNull(item.auditStatus))
        // 审核状态视图
        when (item.auditStatus) {
            "待审核" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#E7541E"))
                holder.setVisible(R.id.tv_delete, true)
                holder.setVisible(R.id.tv_edit, true)
            }

            "审核不通过" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#E7541E"))
                holder.setVisible(R.id.tv_delete, true)
                holder.setVisible(R.id.tv_edit, true)
            }

            "审核通过" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#1E71C1"))
                holder.setVisible(R.id.tv_delete, false)
                holder.setVisible(R.id.tv_edit, false)
            }
        }

        //删除
        holder.getView<TextView>(R.id.tv_delete).clickWithTrigger {
            // Each bind attaches fresh handlers, and each reads adapterPosition when tapped,
            // giving the row's current index.
            listener?.onDelete(holder.adapterPosition)
        }
        //编辑
        holder.getView<TextView>(R.id.tv_edit).clickWithTrigger {
            listener?.onEidt(holder.adapterPosition)
        }
        //查看详情
        holder.getView<TextView>(R.id.tv_detail).clickWithTrigger {
            listener?.onSeeDetail(holder.adapterPosition)
        }
    }

    interface OnActionListener {
        fun onDelete(index: Int)
        fun onEidt(index: Int)
        fun onSeeDetail(index: Int)
    }
}
