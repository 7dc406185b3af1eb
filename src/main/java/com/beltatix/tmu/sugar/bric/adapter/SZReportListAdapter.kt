/*
 * Binds report records into list rows and forwards row actions to a listener, with load-more
 * support from LoadMoreModule. Each row shows the parcel code, fill date, four fixed labels with
 * their values and the audit status. The status picks the status text color and whether the delete
 * and edit buttons show. Taps on delete, edit and detail call the registered OnActionListener with
 * the row's adapter position. current_selection marks one row as selected when it is bound.
 */
package com.beltatix.tmu.sugar.bric.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.SZListBean
import com.beltatix.tmu.sugar.bric.utils.Utils
import com.beltatix.tmu.sugar.bric.utils.clickWithTrigger

class SZReportListAdapter<T, U> : BaseQuickAdapter<SZListBean.DataBean.RecordsBean, BaseViewHolder>, LoadMoreModule {
    var listener: OnActionListener? = null
    /**
     * -1 matches no adapter position, so no row starts out selected.
     */
    var current_selection = -1
    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    interface OnActionListener {
        fun onDelete(index: Int)
        fun onEidt(index: Int)
        fun onSeeDetail(index: Int)
    }

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<SZListBean.DataBean.RecordsBean>?) : super(
        layoutResId,
        data as MutableList<SZListBean.DataBean.RecordsBean>?
    )

    override fun convert(holder: BaseViewHolder, item: SZListBean.DataBean.RecordsBean) {
        // This is set only when a row is bound, so after current_selection changes the affected
        // rows must be rebound before they show it.
        holder.itemView.isSelected = (holder.adapterPosition == current_selection)
        holder.run {
            setText(R.id.tv_massif_code, "地块编号：" + Utils.checkNull(item.parcelCode))
            setText(R.id.tv_time, "填报时间：" + Utils.splitDate(item.filliningDate))

            setText(R.id.tv_1, "交通")
            setText(R.id.tv_2, "坡度")
            setText(R.id.tv_3, "平整度")
            setText(R.id.tv_4, "障碍物")

            setText(R.id.tv_5, Utils.checkNull(item.traffic))
            setText(R.id.tv_6, Utils.checkNull(item.slope, "%"))
            setText(R.id.tv_7, Utils.checkNull(item.flatness, "毫米"))
            setText(R.id.tv_8, Utils.checkNull(item.obstacle))

            setText(R.id.tv_state, Utils.checkNull(item.auditStatus))
            // A status other than these three matches no branch, so the text color and button
            // visibility stay as the recycled view last had them.
            when (item.auditStatus) {
                "审核通过" -> {
                    getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#1E71C1"))
                    setVisible(R.id.tv_delete, false)
                    setVisible(R.id.tv_edit, false)
                }
                "待审核" -> {
                    getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#E7541E"))
                    setVisible(R.id.tv_delete, true)
                    setVisible(R.id.tv_edit, true)
                }
                "审核不通过" -> {
                    getView<TextView>(R.id.tv_state).setTextColor(Color.parseColor("#E7541E"))
                    setVisible(R.id.tv_delete, true)
                    setVisible(R.id.tv_edit, true)
                }
            }
            // The position is read at click time rather than bind time, so it follows later moves
            // of the row; with no listener set, the tap does nothing.
            getView<TextView>(R.id.tv_delete).clickWithTrigger {
                listener?.onDelete(holder.adapterPosition)
            }
            getView<TextView>(R.id.tv_edit).clickWithTrigger {
                listener?.onEidt(holder.adapterPosition)
            }
            getView<TextView>(R.id.tv_detail).clickWithTrigger {
                listener?.onSeeDetail(holder.adapterPosition)
            }
        }
    }

}
