/*
 * Shows waybills for picking. A row is outlined in blue when its waybill number is in the selected
 * list, and each row also shows route, driver and status texts.
 */
package com.renlezo.sugar.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.Waybill;

import java.util.ArrayList;
import java.util.List;

public class TransitOrderPickAdapter extends BaseQuickAdapter<Waybill, BaseViewHolder> {

    /**
     * Holds waybill numbers rather than positions, so a selection follows its waybill wherever it
     * sits in the list. The getter returns this live list, so callers that change it must rebind
     * themselves; the setter replaces the list and rebinds.
     */
    private List<String> selectedOrderNoList = new ArrayList<>();

    public TransitOrderPickAdapter() {
        super(R.layout.adapter_transit_order_pick);
    }


    public List<String> getSelectedOrderNoList() {
        return selectedOrderNoList;
    }

    public void setSelectedOrderNoList(List<String> selectedOrderNoList) {
        this.selectedOrderNoList = selectedOrderNoList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Waybill item) {

        // Membership is tested with List.contains, so each bind scans the whole selected list.
        helper.getView(R.id.layout_transit_order_content).setBackgroundResource(selectedOrderNoList.contains(item.getWaybillNumber()) ? R.drawable.app_round_corner_4dp_blue_border_white_bg_style : R.drawable.app_round_corner_4dp_white_bg_style);

        helper.setText(R.id.tv_transit_order_no, "容运单号：" + item.getWaybillNumber())
                .setText(R.id.tv_transit_order_start_address, item.getCompanyName())
                .setText(R.id.tv_transit_order_end_address, item.getSugarcaneSpot())
                .setText(R.id.tv_transit_order_driver_name, "司机：" + item.getDriverName())
                .setText(R.id.tv_transit_order_driver_mobile, "联系电话：" + item.getDriverPhone());
        // The text defaults to 待派车 and is overwritten for statuses 1 to 3. The colour is orange
        // only for status 0 and blue otherwise, so an unknown status shows 待派车 in blue.
        TextView statusTv = helper.getView(R.id.tv_transit_order_status);
        statusTv.setText("待派车");
        statusTv.setTextColor(getContext().getResources().getColor(item.getStatus() == 0 ? R.color.orange : R.color.blue));
        if (item.getStatus() == 1) {
            statusTv.setText("已派车");
        } else if (item.getStatus() == 2) {
            statusTv.setText("已装车");
        } else if (item.getStatus() == 3) {
            statusTv.setText("已送达");
        }

    }
}
