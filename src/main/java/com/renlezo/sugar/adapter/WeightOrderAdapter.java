/*
 * Binds each WeightOrder into one adapter_weight_order row, showing its code, a status label, cut
 * and truck details, farmer and driver contacts, weigh times, weights, operators and fee. A detail
 * section folds open or shut. The open state is the expand flag stored on the WeightOrder itself,
 * so it follows the item across rebinding and view recycling. Tapping the content area flips that
 * flag and rebinds the whole list.
 */
package com.renlezo.sugar.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.WeightOrder;

public class WeightOrderAdapter extends BaseQuickAdapter<WeightOrder, BaseViewHolder> {

    public WeightOrderAdapter() {
        super(R.layout.adapter_weight_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeightOrder data) {
        String status = "";
        // Three known state strings map to labels, and any other value, including null, leaves the
        // status empty. Putting the constant first keeps a null state from throwing.
        if ("waitWeight".equals(data.getState())) {
            status = "待过磅";
        } else if ("alreadyWeight".equals(data.getState())) {
            status = "已过磅";
        } else if ("alreadySettle".equals(data.getState())) {
            status = "已结算";
        }
        // The code is wrapped in full-width parentheses. Weights, deduction and fee pass through
        // Utils.checkNull with a unit suffix, while the other fields are set as they come.
        holder.setText(R.id.tv_order_no, "（" + data.getCode() + "）")
                .setText(R.id.tv_order_status, status)
                .setText(R.id.tv_order_sugar_spot, data.getCutAddress())
                .setText(R.id.tv_order_cut_no, data.getCutTicketCode())
                .setText(R.id.tv_order_truck_no, data.getTruckNo())
                .setText(R.id.tv_order_farmer_name, data.getFarmerName())
                .setText(R.id.tv_order_farmer_phone, data.getFarmerLinkPhone())
                .setText(R.id.tv_order_dirver_name, data.getDriverName())
                .setText(R.id.tv_order_dirver_phone, data.getDriverLinkPhone())
                .setText(R.id.tv_order_weight_time, data.getHeavyWeightTime())
                .setText(R.id.tv_order_gross_weight, Utils.checkNull(data.getGrossWeight(), "吨"))
                .setText(R.id.tv_order_light_weight_time, data.getLightWeightTime())
                .setText(R.id.tv_order_tare_weight, Utils.checkNull(data.getTareWeight(), "吨"))
                .setText(R.id.tv_order_factory_varieties, data.getVarieties())
                .setText(R.id.tv_order_buckle_miscellaneous, Utils.checkNull(data.getBuckleMiscellaneous(), "%", "0"))
                .setText(R.id.tv_order_heavy_weight_user, data.getHeavyWeightOperator())
                .setText(R.id.tv_order_light_weight_user, data.getLightWeightOperator())
                .setText(R.id.tv_order_quality_user, data.getQualityOperator())
                .setText(R.id.tv_order_sugar_fee, Utils.checkNull(data.getFee(), "元"))
                .setText(R.id.tv_order_cut_type, data.getCutType());

        // Visibility is reapplied on every bind because holders are recycled. Without it, a reused
        // row could keep another item's open or closed section.
        holder.getView(R.id.layout_weight_order_detail).setVisibility(data.isExpand() ? View.VISIBLE : View.GONE);

        // The listener is set again on each bind, so it captures the item this holder now shows,
        // not one bound earlier.
        holder.getView(R.id.layout_weight_order_content).setOnClickListener(v -> {
            data.setExpand(!data.isExpand());
            // A full refresh rebinds every visible row, and the visibility step above then shows
            // or hides the detail for the flipped item.
            WeightOrderAdapter.this.notifyDataSetChanged();
        });
    }
}
