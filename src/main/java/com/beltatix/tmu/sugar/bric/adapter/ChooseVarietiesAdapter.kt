/*
 * Binds variety records into list rows that show only each record's valuename, with load-more
 * paging and, unlike the other choice adapters, no selection state.
 */
package com.beltatix.tmu.sugar.bric.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.VarietiesBean
import com.beltatix.tmu.sugar.bric.utils.Utils

class ChooseVarietiesAdapter<T, U> : BaseQuickAdapter<VarietiesBean.DataBean, BaseViewHolder>, LoadMoreModule {

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<VarietiesBean.DataBean>) : super(layoutResId, data as MutableList<VarietiesBean.DataBean>)

    override fun convert(holder: BaseViewHolder, item: VarietiesBean.DataBean) {
        // The row text is valuename passed through Utils.checkNull with no label prefix.
        holder.setText(R.id.tv_name, Utils.checkNull(item.valuename))

    }

}
