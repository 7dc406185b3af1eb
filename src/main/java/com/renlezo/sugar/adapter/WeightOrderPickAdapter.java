/*
 * Binds WeightOrder items into pick-list cards that show a code, status, weights, deduction and
 * fee, and highlights the chosen ones. Selection is a list of order codes held by the adapter, and
 * convert checks each item's code against it to pick a blue-border or a plain background. The
 * setter replaces that list and rebinds everything. The getter hands back the same list object, so
 * a caller that edits it directly must refresh the adapter itself.
 */
package com.renlezo.sugar.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.WeightOrder;

import java.util.ArrayList;
import java.util.List;

public class WeightOrderPickAdapter extends BaseQuickAdapter<WeightOrder, BaseViewHolder> {

    /**
     * Selection is keyed by order code, not by position. It starts empty, so no card is
     * highlighted until a list is set.
     */
    private List<String> selectedOrderNoList = new ArrayList<>();

    public WeightOrderPickAdapter() {
        super(R.layout.adapter_weight_order_pick);
    }

    public List<String> getSelectedWeightOrderNoList() {
        return selectedOrderNoList;
    }

    /**
     * The given list is stored as the same reference. It must not be null, since convert calls
     * contains on it for every row.
     */
    public void setSelectedWeightOrderNoList(List<String> orderNoList) {
        selectedOrderNoList = orderNoList;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, WeightOrder data) {
        // The background is chosen on every bind so a recycled card does not keep a highlight from
        // another order.
        holder.getView(R.id.layout_weight_order_content).setBackgroundResource(
                selectedOrderNoList.contains(data.getCode()) ?
                        R.drawable.app_round_corner_4dp_blue_border_white_bg_style :
                        R.drawable.app_round_corner_4dp_white_bg_style);

        String status = "";
        if ("waitWeight".equals(data.getState())) {
            status = "待过磅";
        } else if ("alreadyWeight".equals(data.getState())) {
            status = "已过磅";
        } else if ("alreadySettle".equals(data.getState())) {
            status = "已结算";
        }
        holder.getView(R.id.dash_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Each value gets its label prefix here. The deduction passes a third argument to
        // Utils.checkNull, unlike the weights.
        holder.setText(R.id.tv_weight_order_no, String.format("过磅编号：%s", data.getCode()))
                .setText(R.id.tv_weight_order_status, status)
                .setText(R.id.tv_weight_order_gross_weight, "毛重：" + Utils.checkNull(data.getGrossWeight(), "吨"))
                .setText(R.id.tv_weight_order_tare_weight, "皮重：" + Utils.checkNull(data.getTareWeight(), "吨"))
                .setText(R.id.tv_weight_order_buckle_miscellaneous, "扣杂：" + Utils.checkNull(data.getBuckleMiscellaneous(), "%", "0"));

        TextView moneyTv = holder.getView(R.id.tv_weight_order_sugar_fee);
        // Html.fromHtml renders the font tag so only the fee value is coloured. Here
        // Utils.checkNull takes no unit, and the unit sits in the template instead.
        moneyTv.setText(Html.fromHtml(String.format("蔗款：<font color='#E8541E'>%s</font>元", Utils.checkNull(data.getFee()))));
    }
}
