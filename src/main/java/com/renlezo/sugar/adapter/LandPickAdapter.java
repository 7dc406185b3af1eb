/*
 * Lists LandParcel items for picking and highlights the one selected parcel. Each field is shown
 * behind a Chinese label, and some values carry a unit. The highlight is recomputed on every bind
 * from selectedLand, and setSelectedLand refreshes the whole list.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.LandParcel;

public class LandPickAdapter extends BaseQuickAdapter<LandParcel, BaseViewHolder> {

    /**
     * The single highlighted parcel; null means no row is highlighted.
     */
    private LandParcel selectedLand;

    public LandParcel getSelectedLand() {
        return selectedLand;
    }

    /**
     * A full refresh redraws both the old and the new highlighted rows.
     */
    public void setSelectedLand(LandParcel selectedLand) {
        this.selectedLand = selectedLand;
        notifyDataSetChanged();
    }

    public LandPickAdapter() {
        super(R.layout.item_massif_picker);
    }


    @Override
    protected void convert(BaseViewHolder helper, LandParcel item) {
        // Every value passes through Utils.checkNull before being shown after its label; area and
        // yield also pass a unit.
        helper.setText(R.id.tv_varieties, "品种：" + Utils.checkNull(item.getVarieties()));
        helper.setText(R.id.tv_area, "面积：" + Utils.checkNull(item.getArea(), "亩"));
        helper.setText(R.id.tv_yield, "产量预估：" + Utils.checkNull(item.getPredict(), "吨"));
        helper.setText(R.id.tv_sow_time, "播种时间：" + Utils.checkNull(item.getPlantDate()));
        helper.setText(R.id.tv_harvest_time, "预计砍收时间：" + Utils.checkNull(item.getEstimatedHarvestDate()));
        helper.setText(R.id.tv_massif_code, "地块编号：" + Utils.checkNull(item.getParcelCode()));
        helper.setText(R.id.tv_farmer_name, "蔗农：" + Utils.checkNull(item.getFarmersName()));
        helper.setText(R.id.tv_full_area, "所在地区：" + Utils.checkNull(item.getFullArea()));
        // Matching is by id, so a different LandParcel object with the same id still highlights
        // this row.
        helper.itemView.setSelected(StringUtils.isNotNull(selectedLand) && item.getId() == selectedLand.getId());
    }
}
