/*
 * Shows the basic terms of one contract passed in the intent: start and end dates, press season,
 * full area and signing date, each written straight into its text view. A missing extra gives an
 * empty ContractBean, so the fields receive whatever its getters return by default.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.content.Intent;
import android.os.Bundle;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;

public class ContractBasicDetailActivity extends BaseAppActivity {

    private ContractBean data;

    public static void open(BaseAppActivity activity, ContractBean contract){
        Intent intent = new Intent(activity,ContractBasicDetailActivity.class);
        intent.putExtra("contract",contract);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt,"合同基本信息");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_basic_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "contract" must match the one open uses when it puts the bean in the intent.
        data = (ContractBean)getIntentSerializable("contract");
        if(StringUtils.isNull(data)){
            data = new ContractBean();
        }
        addTextViewByIdAndStr(R.id.tv_contract_start_date,data.getStartDate());
        addTextViewByIdAndStr(R.id.tv_contract_end_date,data.getEndDate());
        addTextViewByIdAndStr(R.id.tv_contract_press_season,data.getPressSeason());
        addTextViewByIdAndStr(R.id.tv_contract_region,data.getFullArea());
        addTextViewByIdAndStr(R.id.tv_contract_sign_date,data.getSignDate());
    }
}
