/*
 * Binds waybill rows for the factory side, using the same layout as the driver list. Each row
 * shows the waybill number, status, pickup spot, factory address, and the farmer's name and phone.
 * Unlike the driver adapter, it sets no click handling on the rows. Row taps do nothing unless the
 * caller registers the base adapter's item-click listener.
 */
package com.renlezo.sugar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.utils.TransportService;

public class FactoryTransitOrderAdapter extends BaseQuickAdapter<Waybill, BaseViewHolder> {
    public FactoryTransitOrderAdapter() {
        super(R.layout.adapter_transit_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, Waybill item) {
        helper.setText(R.id.tv_transit_order_no, String.format("运单号: %s", item.getWaybillNumber()))
                .setText(R.id.tv_transit_order_status, item.getIsException() == 1 ? "订单异常" : TransportService.getTransportOrderStatusName(item.getStatus()))
                .setText(R.id.tv_transit_order_start_address, item.getSugarcaneSpot())
                .setText(R.id.tv_transit_order_end_address, item.getSugarFactoryAddress())
                .setText(R.id.tv_transit_order_farmer_name, String.format("蔗户: %s", item.getFarmersName()))
                .setText(R.id.tv_transit_order_farmer_mobile, String.format("联系电话: %s", item.getContactsPhone()));
    }
}
