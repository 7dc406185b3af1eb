/*
 * Lists waybills for the driver side. Each row shows the waybill number, a status, the pickup
 * spot, the factory address, and the farmer's name and phone. Tapping a row's content opens the
 * waybill detail screen. Each bind stores the waybill on the content view's tag under a dedicated
 * key, and the adapter reads it back as the click listener.
 */
package com.renlezo.sugar.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.utils.TransportService;

public class DriverTransitOrderAdapter extends BaseQuickAdapter<Waybill, BaseViewHolder> implements View.OnClickListener {
    public DriverTransitOrderAdapter() {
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
        View layout_transit_order_content = helper.getView(R.id.layout_transit_order_content);
        // The tag holds the item itself rather than its position, so a tap opens the waybill that
        // was bound even if the list has shifted since.
        layout_transit_order_content.setTag(R.id.view_tag, item);
        layout_transit_order_content.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        Waybill orderBean = (Waybill) view.getTag(R.id.view_tag);
        // Casts the context to BaseAppActivity to start the detail screen, so the host must be of
        // that type.
        TransitOrderDetailActivity.open((BaseAppActivity) getContext(), orderBean);
    }
}
