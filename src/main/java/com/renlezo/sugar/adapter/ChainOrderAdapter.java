/*
 * Lists ChainOrder items as cards with code, status, addresses and contact details, and opens the
 * order detail screen when a card's content area is tapped. The status text comes from
 * ChainService.getChainOrderStatus. The tapped order travels from convert to onClick through a
 * view tag.
 */
package com.renlezo.sugar.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderDetailActivity;
import com.renlezo.sugar.bean.transport.ChainOrder;
import com.renlezo.sugar.utils.ChainService;

public class ChainOrderAdapter extends BaseQuickAdapter<ChainOrder, BaseViewHolder> implements View.OnClickListener {

    public ChainOrderAdapter() {
        super(R.layout.adapter_transit_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChainOrder item) {
        helper.setText(R.id.tv_transit_order_no, String.format("运单号: %s", item.getCode()))
                .setText(R.id.tv_transit_order_status, ChainService.getChainOrderStatus(item))
                .setText(R.id.tv_transit_order_start_address, item.getDeparture())
                .setText(R.id.tv_transit_order_end_address, item.getDestination())
                .setText(R.id.tv_transit_order_farmer_name, String.format("联系人: %s", item.getLinkMan()))
                .setText(R.id.tv_transit_order_farmer_mobile, String.format("联系电话: %s", item.getLinkPhone()));
        View div = helper.getView(R.id.layout_transit_order_content);
        // The tag is overwritten on every bind, so a recycled card opens the order it currently
        // shows, and one shared listener serves all cards.
        div.setTag(R.id.view_tag, item);
        div.setOnClickListener(ChainOrderAdapter.this::onClick);
    }

    @Override
    public void onClick(View v) {
        ChainOrder order = (ChainOrder) v.getTag(R.id.view_tag);
        // The cast requires the adapter's context to be a BaseAppActivity.
        ChainOrderDetailActivity.open((BaseAppActivity) getContext(), order);
    }
}
