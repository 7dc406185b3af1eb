/*
 * Binds land-parcel records into rows showing variety, area in mu, estimated yield in tonnes,
 * sowing and expected harvest dates, parcel code and region, plus the farmer's name when the row
 * layout has a view for it. The row whose position equals currentSelection is drawn selected.
 */
package com.beltatix.tmu.sugar.bric.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltatix.tmu.sugar.R
import com.beltatix.tmu.sugar.bric.bean.MassifListBean
import com.beltatix.tmu.sugar.bric.utils.Utils

class PickMassifAdapter<T, U> : BaseQuickAdapter<MassifListBean.DataBean.RecordsBean, BaseViewHolder>, LoadMoreModule {

    var currentSelection = -1

    constructor(layoutResId: Int) : super(layoutResId)
    constructor(layoutResId: Int, data: List<MassifListBean.DataBean.RecordsBean>) : super(layoutResId, data as MutableList<MassifListBean.DataBean.RecordsBean>)

    override fun convert(holder: BaseViewHolder, item: MassifListBean.DataBean.RecordsBean) {
        holder.setText(R.id.tv_varieties, "品种：${Utils.checkNull(item.varieties)}")
        holder.setText(R.id.tv_area, "面积：${Utils.checkNull(item.area, "亩")}")
        holder.setText(R.id.tv_yield, "产量预估：${Utils.checkNull(item.predict, "吨")}")
        holder.setText(R.id.tv_sow_time, "播种时间：${Utils.checkNull(item.plantDate)}")
        holder.setText(R.id.tv_harvest_time, "预计砍收时间：${Utils.checkNull(item.estimatedHarvestDate)}")
        holder.setText(R.id.tv_massif_code, "地块编号：${Utils.checkNull(item.parcelCode)}")
        holder.setText(R.id.tv_full_area, "所在地区：${Utils.checkNull(item.fullArea)}")
        // getViewOrNull lets one adapter serve layouts with and without tv_farmer_name; the name
        // line is set only when that view exists.
        if(holder.getViewOrNull<View>(R.id.tv_farmer_name) != null) {
            holder.setText(R.id.tv_farmer_name, "蔗农：${Utils.checkNull(item.farmersName)}")
        }

        // A currentSelection of -1 matches no row, so no item is selected.
        holder.itemView.isSelected = holder.adapterPosition == currentSelection
    }

}
