/*
 * Shows five percentage fields of party A and party B for a contract passed in the intent. A text
 * button in the header opens ContractBreachRemarkActivity once the base class has handled the
 * click. initNaviHeadView sets that button's label and swaps the header's right image button for
 * it.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;

public class ContractBreachDetailActivity extends BaseAppActivity {

    private ContractBean data;

    public static void open(BaseAppActivity activity, ContractBean contractBean){
        Intent intent = new Intent(activity,ContractBreachDetailActivity.class);
        intent.putExtra("contract",contractBean);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt,"违约责任");
        addTextViewByIdAndStr(R.id.navi_right_txt_btn,"说明");

        // Hides the right image button and shows the text button in its place.
        hideViewId(R.id.navi_right_img_btn,true);
        showViewById(R.id.navi_right_txt_btn);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_breach_detail;
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        forward(ContractBreachRemarkActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ContractBean)getIntentSerializable("contract");
        if(StringUtils.isNull(data)){
            data = new ContractBean();
        }
        // The first rate is shown with a per-mille sign. The other four use %%, which prints a
        // literal percent, so a value of "5" shows as "5%". %s prints a null field as the text
        // null.
        addTextViewByIdAndStr(R.id.tv_contract_jia_overdue_price_percent, String.format("%s‰",data.getPartyAWyYq()));
        addTextViewByIdAndStr(R.id.tv_contract_jia_delay_price_percent, String.format("%s%%",data.getPartyAWyYw()));
        addTextViewByIdAndStr(R.id.tv_contract_jia_settlement_price_percent, String.format("%s%%",data.getPartyAWyJk()));
        addTextViewByIdAndStr(R.id.tv_contract_yi_transfer_percent, String.format("%s%%",data.getPartyBWyTlzr()));
        addTextViewByIdAndStr(R.id.tv_contract_yi_fell_price_percent, String.format("%s%%",data.getPartyBWySzks()));
    }
}
