/*
 * Lists ChainOrder items for settlement, with route, contact, shipping fee and a settled or
 * unsettled label, and opens the order detail screen when a card is tapped.
 */
package com.renlezo.sugar.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderDetailActivity;
import com.renlezo.sugar.bean.transport.ChainOrder;

public class ChainSettlementAdapter extends BaseQuickAdapter<ChainOrder, BaseViewHolder> {

    public ChainSettlementAdapter() {
        super(R.layout.adapter_settlement);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChainOrder item) {
        // The fee is printed as it is with a yuan suffix, so a fee of 120.5 shows as 120.5元.
        helper.setText(R.id.tv_settlement_no, String.format("运单编号：%s", item.getCode()))
                .setText(R.id.tv_settlement_start_address, item.getDeparture())
                .setText(R.id.tv_settlement_end_address, item.getDestination())
                .setText(R.id.tv_settlement_farmer, String.format("联系人：%s", item.getLinkMan()))
                .setText(R.id.tv_settlement_farmer_phone, String.format("联系电话：%s", item.getLinkPhone()))
                .setText(R.id.tv_settlement_price, String.format("%s元", item.getShippingFee()));
        TextView tv = helper.getView(R.id.tv_settlement_status);
        // An order counts as settled only when its settlement record id is present and positive. A
        // null id or 0 gives 未结算 in orange, and an id such as 17 gives 已结算 in blue. The null check
        // runs first, so the comparison never sees a missing id.
        boolean isDone = StringUtils.isNotNull(item.getSettlementRecordId()) && item.getSettlementRecordId() > 0;
        tv.setText(isDone ? "已结算" : "未结算");
        tv.setTextColor(getContext().getResources().getColor(isDone ? R.color.blue : R.color.orange));
        View view = helper.getView(R.id.layout_settlement_content);
        // The lambda captures this bind's item, so a recycled view opens the order it now shows.
        // The context must be a BaseAppActivity for the cast.
        view.setOnClickListener(v -> ChainOrderDetailActivity.open((BaseAppActivity) getContext(), item));
    }
}
