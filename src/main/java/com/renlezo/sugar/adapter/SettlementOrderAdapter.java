/*
 * Lists contract settlement statements with amount, net weight, a unit price derived from those
 * two, and a status badge. The contract, transit-order and weight-order buttons are registered as
 * child click views for the caller's listener.
 */
package com.renlezo.sugar.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.contract.Settlement;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SettlementOrderAdapter extends BaseQuickAdapter<Settlement, BaseViewHolder> {


    public SettlementOrderAdapter() {
        super(R.layout.adapter_settlement_order);

        addChildClickViewIds(R.id.tv_settlement_contract_btn,
                R.id.tv_settlement_transit_order_btn, R.id.tv_settlement_weight_order_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, Settlement item) {

        // price stays empty when either input is empty or the division throws, and the empty value
        // is then passed to Utils.checkNull with the yuan suffix.
        String price = "";
        // Unit price is amount / net weight, rounded half-up to two decimal places. For example,
        // amount "1000" and weight "3" give 333.33.
        if (StringUtils.isNotEmpty(item.getSettlementAmount()) &&
            StringUtils.isNotEmpty(item.getAccumulatedNetWeight())) {
            try{
                // Both strings are parsed as double first, so BigDecimal.valueOf works from the
                // double's text form; for example, "12.5" becomes 12.5. A zero weight makes divide
                // throw ArithmeticException, which the catch logs.
                BigDecimal singlePrice = BigDecimal.valueOf(Double.parseDouble(item.getSettlementAmount()))
                        .divide(BigDecimal.valueOf(Double.parseDouble(item.getAccumulatedNetWeight())), 2, RoundingMode.HALF_UP);
                price = singlePrice.toString();
            }catch (Exception e){
                ALog.e(e);
            }
        }

        helper.setText(R.id.tv_settlement_no, item.getStatementNo())
                .setText(R.id.tv_settlement_amount, Utils.checkNull(item.getSettlementAmount(), "元"))
                .setText(R.id.tv_settlement_weight, Utils.checkNull(item.getAccumulatedNetWeight(), "吨"))
                .setText(R.id.tv_settlement_price, Utils.checkNull(price, "元"));

        TextView tvStatus = helper.getView(R.id.tv_settlement_status);
        // Statements with status 1 get value-coloured text on a light white background; every
        // other status gets blue text on a light blue background.
        tvStatus.setText(item.getStatementStatus() == 1 ? "已结算" : "未结算");
        tvStatus.setTextColor(
                getContext().getResources().getColor(item.getStatementStatus() == 1
                                ? R.color.value_color : R.color.blue));

        tvStatus.setBackgroundResource(item.getStatementStatus() == 1
                ? R.drawable.app_round_corner_2dp_light_white_bg_style
                : R.drawable.app_round_corner_2dp_light_blue_bg_style);
    }
}
