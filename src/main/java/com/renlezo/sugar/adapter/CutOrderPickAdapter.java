/*
 * Shows cut tickets as pickable cards with the ticket code, cut time, apply time and minimum
 * weight. A card is highlighted when its ticket code is in a list of selected codes that the
 * caller supplies. Selection is managed by the caller, who replaces the list, which redraws every
 * row.
 */
package com.renlezo.sugar.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.CutTicket;

import java.util.ArrayList;
import java.util.List;

public class CutOrderPickAdapter extends BaseQuickAdapter<CutTicket, BaseViewHolder> {
    /**
     * Selected tickets are keyed by their cut-ticket code strings and matched with String.equals.
     */
    private List<String> selectedOrderNoList = new ArrayList<>();

    public CutOrderPickAdapter() {
        super(R.layout.adapter_cut_order_pick);
    }

    public List<String> getSelectedCutOrderNoList() {
        return selectedOrderNoList;
    }

    public void setSelectedCutOrderList(List<String> selectedOrderNoList) {
        this.selectedOrderNoList = selectedOrderNoList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, CutTicket item) {
        View layout_cut_order_content = holder.getView(R.id.layout_cut_order_content);
        // The border or plain background is set on every bind, so a recycled card never keeps
        // another ticket's highlight.
        layout_cut_order_content.setBackgroundResource(selectedOrderNoList.contains(item.getCutTicketCode()) ? R.drawable.app_round_corner_4dp_blue_border_white_bg_style : R.drawable.app_round_corner_4dp_white_bg_style);

        holder.setText(R.id.tv_cut_order_no, "砍票单号：" + item.getCutTicketCode())
                .setText(R.id.tv_order_cut_time, item.getTime())
                .setText(R.id.tv_order_cut_apply_time, Utils.checkNull(item.getApplyTime()))
                .setText(R.id.tv_order_weight_limit, Utils.checkNull(item.getWeightMin(), "吨"));
    }
}
