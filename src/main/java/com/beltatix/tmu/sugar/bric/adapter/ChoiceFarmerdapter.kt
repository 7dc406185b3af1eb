/*
 * Binds farmer records into list rows showing name with member code, phone and region, with
 * load-more paging and one highlighted row whose position equals current_selection, where -1
 * highlights none.
 */
package com.beltatix.tmu.sugar.bric.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.FarmerBean
import com.beltatix.tmu.sugar.bric.utils.Utils

class ChoiceFarmerdapter<T, U> : BaseQuickAdapter<FarmerBean.DataBean, BaseViewHolder>, LoadMoreModule {

    var current_selection = -1

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<FarmerBean.DataBean>) : super(layoutResId, data as MutableList<FarmerBean.DataBean>)

    override fun convert(holder: BaseViewHolder, item: FarmerBean.DataBean) {
        holder.itemView.isSelected = holder.adapterPosition == current_selection
        // Name and member code share one label, e.g. farmersName "A" and factoryMemberCode "7"
        // give "A(7)", each part passed through Utils.checkNull first.
        holder.setText(R.id.tv_name, "${Utils.checkNull(item.farmersName)}(${Utils.checkNull(item.factoryMemberCode)})")
        holder.setText(R.id.tv_tel, Utils.checkNull(item.phone))
        holder.setText(R.id.tv_full_area, "所在地区：${Utils.checkNull(item.fullArea)}")
    }

}
