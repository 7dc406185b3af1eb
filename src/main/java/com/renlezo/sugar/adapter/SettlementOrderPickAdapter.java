/*
 * Shows settlement statements as selectable cards for a picker. A card gets a blue border when its
 * statement number is in the selected list, and a plain white background otherwise. Selection is
 * held as statement numbers rather than positions; the caller reads or replaces the list, and
 * replacing it redraws every row. Each card also shows weight, unit price (amount divided by
 * weight), status, and an amount highlighted through HTML.
 */
package com.renlezo.sugar.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.Settlement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SettlementOrderPickAdapter extends BaseQuickAdapter<Settlement, BaseViewHolder> {

    /**
     * Holds statement numbers. convert checks membership with List.contains, which uses equals on
     * the strings.
     */
    private List<String> selectedOrderNoList = new ArrayList<>();


    public SettlementOrderPickAdapter() {
        super(R.layout.adapter_settlement_order_pick);
    }

    /**
     * Returns the field itself, so changes the caller makes to this list are what convert sees on
     * the next bind.
     */
    public List<String> getSelectedSettlementNoList() {
        return selectedOrderNoList;
    }

    /**
     * Keeps the given list reference and rebinds every row so the borders match it. The list must
     * not be null, because convert calls contains on it.
     */
    public void setSelectedSettlementNoList(List<String> list){
        selectedOrderNoList = list;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Settlement item) {

        View layoutContent = helper.getView(R.id.layout_settlement_order_content);

        layoutContent.setBackgroundResource(selectedOrderNoList.contains(item.getStatementNo())
                ? R.drawable.app_round_corner_4dp_blue_border_white_bg_style
                : R.drawable.app_round_corner_4dp_white_bg_style);


        String price = "";
        if (StringUtils.isNotEmpty(item.getSettlementAmount()) &&
                StringUtils.isNotEmpty(item.getAccumulatedNetWeight())) {
            try{
                // The price is rounded half-up to 2 decimal places. For example, 1000.0 / 3.0
                // gives 333.33. A zero weight or
                // non-numeric input leaves the price empty.
                BigDecimal singlePrice = BigDecimal.valueOf(Double.parseDouble(item.getSettlementAmount()))
                        .divide(BigDecimal.valueOf(Double.parseDouble(item.getAccumulatedNetWeight())), 2, RoundingMode.HALF_UP);
                price = singlePrice.toString();
            }catch (Exception e){
                // unparsable or zero values leave the price empty
            }
        }

        View dashLine = helper.getView(R.id.dash_line);
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        helper.setText(R.id.tv_settlement_no, String.format("结算单号：%s", item.getStatementNo()))
              .setText(R.id.tv_settlement_weight, "净重：" + Utils.checkNull(item.getAccumulatedNetWeight(), "吨"))
              .setText(R.id.tv_settlement_price, "单价：" + Utils.checkNull(price, "元"));

        TextView tvStatus = helper.getView(R.id.tv_settlement_status);
        tvStatus.setText(item.getStatementStatus() == 1 ? "已结算" : "未结算");
        // In this adapter, settled shows in blue and unsettled in orange.
        tvStatus.setTextColor(getContext().getResources().getColor(item.getStatementStatus() == 1 ? R.color.blue : R.color.orange));

        TextView tvPrice = helper.getView(R.id.tv_settlement_amount);
        // Html.fromHtml turns the font tag into a coloured span, so only the amount is coloured
        // while the label and the yuan suffix keep the view's own colour.
        tvPrice.setText(Html.fromHtml(
                String.format("结算金额：<font color='#E8541E'>%s</font>元", Utils.checkNull(item.getSettlementAmount()))));
    }
}
