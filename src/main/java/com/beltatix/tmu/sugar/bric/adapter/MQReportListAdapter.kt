/*
 * Binds sugarcane growth report records into rows with variety, fill-in date, four labelled
 * measurements with units and an audit status. The status text picks the status colour and whether
 * the delete and edit buttons show. The delete, edit and detail buttons forward the row position
 * to an optional OnActionListener.
 */
package com.beltatix.tmu.sugar.bric.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.MQListBean
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger
import com.beltatix.tmu.sugar.bric.utils.Utils

class MQReportListAdapter<T, U> : BaseQuickAdapter<MQListBean.DataBean.RecordsBean, BaseViewHolder>, LoadMoreModule {

    /**
     * Position drawn as selected; -1 matches no row.
     */
    var current_selection = -1
    var listener:OnActionListener? = null

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<MQListBean.DataBean.RecordsBean>) : super(layoutResId, data as MutableList<MQListBean.DataBean.RecordsBean>)

    /**
     * Replaces any earlier listener; only one listener is held.
     */
    fun setOnActionListener(listener:OnActionListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MQListBean.DataBean.RecordsBean) {
        holder.itemView.isSelected = holder.adapterPosition == current_selection
        holder.setText(R.id.tv_massif_code, "甘蔗品种：${Utils.checkNull(item.varieties)}")
        holder.setText(R.id.tv_time, "填报时间：${Utils.splitDate(item.filliningDate)}")

        // The four labels are fixed; tv_5 to tv_8 below carry the matching values in the same
        // order.
        holder.setText(R.id.tv_1, "行距")
        holder.setText(R.id.tv_2, "株高")
        holder.setText(R.id.tv_3, "株距")
        holder.setText(R.id.tv_4, "节数")

        holder.setText(R.id.tv_5, Utils.checkNull(item.lineSpacing, "米"))
        holder.setText(R.id.tv_6, Utils.checkNull(item.plantHeight, "米"))
        holder.setText(R.id.tv_7, Utils.checkNull(item.plantSpacing, "厘米"))
        holder.setText(R.id.tv_8, Utils.checkNull(item.sectionNumber, "节"))

        holder.setText(R.id.tv_state, Utils.checkNull(item.auditStatus))
        // Only these three status strings change the styling; any other status matches no branch
        // and keeps whatever colour and button visibility the recycled view last had.
        when(item.auditStatus){
            "待审核" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#E7541E"))
                holder.setVisible(R.id.tv_delete, true)
                holder.setVisible(R.id.tv_edit, true)
            }
            "审核通过" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#1E71C1"))
                holder.setVisible(R.id.tv_delete, false)
                holder.setVisible(R.id.tv_edit, false)
            }
            "审核不通过" -> {
                holder.getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#E7541E"))
                holder.setVisible(R.id.tv_delete, true)
                holder.setVisible(R.id.tv_edit, true)
            }
        }
        // Handlers are set on each bind and read adapterPosition at click time, so the index
        // passed is the row's current position; with no listener set the click does nothing.
        holder.getView<TextView>(R.id.tv_delete).clickWithTrigger {
            listener?.onDelete(holder.adapterPosition)

        }

        holder.getView<TextView>(R.id.tv_edit).clickWithTrigger {
            listener?.onEidt(holder.adapterPosition)

        }

        holder.getView<TextView>(R.id.tv_detail).clickWithTrigger {
            listener?.onSeeDetail(holder.adapterPosition)

        }

    }

    /**
     * Each callback receives the adapter position of the row whose button was tapped.
     */
    interface OnActionListener{
        fun onDelete(index:Int)
        fun onEidt(index:Int)
        fun onSeeDetail(index:Int)

    }

}
