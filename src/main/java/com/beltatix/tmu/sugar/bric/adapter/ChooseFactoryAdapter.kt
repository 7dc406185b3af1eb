/*
 * Binds factory records into selectable rows showing company name and labelled region, with
 * load-more paging; the row whose adapter position equals current_selection is drawn selected, and
 * -1 selects none.
 */
package com.beltatix.tmu.sugar.bric.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.FactoryBean
import com.beltatix.tmu.sugar.bric.utils.Utils

class ChooseFactoryAdapter<T, U> : BaseQuickAdapter<FactoryBean.DataBean, BaseViewHolder>, LoadMoreModule {

    var current_selection = -1

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<FactoryBean.DataBean>) : super(layoutResId, data as MutableList<FactoryBean.DataBean>)

    override fun convert(holder: BaseViewHolder, item: FactoryBean.DataBean) {
        // The highlight follows current_selection only when a row is rebound, so changes to it
        // need a refresh of the affected rows.
        holder.itemView.isSelected = holder.adapterPosition == current_selection
        holder.setText(R.id.tv_factory_name, Utils.checkNull(item.companyName))
        holder.setText(R.id.tv_address, "所在地区：${Utils.checkNull(item.fullArea)}")

    }

}
