/*
 * Lists driver settlements by waybill number, with start and end addresses, the farmer's name and
 * phone, and the shipping fee, each wrapped in its label text. Status 1 shows the settled label in
 * blue, and any other status shows the unsettled label in orange.
 */
package com.renlezo.sugar.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.DriverSettlement;

public class SettlementAdapter extends BaseQuickAdapter<DriverSettlement, BaseViewHolder> {


    public SettlementAdapter() {
        super(R.layout.adapter_settlement);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverSettlement item) {
        // The shipping fee is printed as returned, followed by the yuan suffix; no rounding is
        // applied here.
        helper.setText(R.id.tv_settlement_no, String.format("运单编号：%s", item.getWaybillNumber()))
                .setText(R.id.tv_settlement_start_address, item.getSugarFactoryAddress())
                .setText(R.id.tv_settlement_end_address, item.getSugarcaneSpot())
                .setText(R.id.tv_settlement_farmer, String.format("蔗户：%s", item.getFarmersName()))
                .setText(R.id.tv_settlement_farmer_phone, String.format("电话：%s", item.getContactsPhone()))
                .setText(R.id.tv_settlement_price, String.format("%s元", item.getShippingFee()));

        TextView tvStatus = helper.getView(R.id.tv_settlement_status);
        tvStatus.setText(item.getStatus() == 1 ? "已结算" : "未结算");
        tvStatus.setTextColor(getContext().getResources().getColor(item.getStatus() == 1 ? R.color.blue : R.color.orange));
    }
}
