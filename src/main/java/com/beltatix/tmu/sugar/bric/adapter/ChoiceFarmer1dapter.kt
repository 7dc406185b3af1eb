/*
 * Binds farmer records into list rows with labelled name and phone text, supports load-more paging
 * through LoadMoreModule, and highlights the one row whose position equals current_selection (-1
 * highlights none).
 */
package com.beltatix.tmu.sugar.bric.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.FarmerBean
import com.beltatix.tmu.sugar.bric.utils.Utils

class ChoiceFarmer1dapter<T, U> : BaseQuickAdapter<FarmerBean.DataBean, BaseViewHolder>, LoadMoreModule {

    var current_selection = -1

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<FarmerBean.DataBean>) : super(layoutResId, data as MutableList<FarmerBean.DataBean>)

    override fun convert(holder: BaseViewHolder, item: FarmerBean.DataBean) {
        // Evaluated only when a row is rebound, so changing current_selection needs the old and
        // new rows refreshed.
        holder.itemView.isSelected = holder.adapterPosition == current_selection
        holder.setText(R.id.tv_name, "姓名：${Utils.checkNull(item.farmersName)}")
        holder.setText(R.id.tv_tel, "手机号：${Utils.checkNull(item.phone)}")

    }

}
