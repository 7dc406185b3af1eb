/*
 * Inflates adapter_weight_order for each Waybill, but convert writes nothing into the row, so
 * every item shows the layout exactly as inflated.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.Waybill;

public class FarmerSettlementOrderAdapter extends BaseQuickAdapter<Waybill, BaseViewHolder> {

    public FarmerSettlementOrderAdapter() {
        super(R.layout.adapter_weight_order);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Waybill waybill) {

    }
}
