/*
 * Shows party A's details for a contract passed in the intent: name, credit code, legal
 * representative and their phone, address, and the agent's name, phone and address. The bean is a
 * local in onCreate and is not kept in a field, so no other method of the screen can read it
 * later.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.content.Intent;
import android.os.Bundle;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;

public class ContractJiaDetailActivity extends BaseAppActivity {

    public static void open(BaseAppActivity activity, ContractBean contractBean){
        Intent intent = new Intent(activity, ContractJiaDetailActivity.class);
        intent.putExtra("contract",contractBean);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt,"甲方信息");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_jia_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContractBean data = (ContractBean)getIntentSerializable("contract");
        // A missing extra falls back to an empty ContractBean rather than failing.
        if(StringUtils.isNull(data)){
            data = new ContractBean();
        }
        addTextViewByIdAndStr(R.id.tv_contract_jia_name, data.getPartyAName());
        addTextViewByIdAndStr(R.id.tv_contract_jia_code, data.getPartyACreditCode());
        addTextViewByIdAndStr(R.id.tv_contract_jia_user_name, data.getPartyALegalMan());
        addTextViewByIdAndStr(R.id.tv_contract_jia_user_mobile, data.getPartyALegalManPhone());
        addTextViewByIdAndStr(R.id.tv_contract_jia_address, data.getPartyAAddress());
        // The three agent fields are optional: when StringUtils.isNotEmpty is false they show a
        // fixed placeholder text instead, while the fields above are written as returned.
        addTextViewByIdAndStr(R.id.tv_contract_jia_agent_user_name, StringUtils.isNotEmpty(data.getPartyAAgent())?data.getPartyAAgent():"无");
        addTextViewByIdAndStr(R.id.tv_contract_jia_agent_user_phone, StringUtils.isNotEmpty(data.getPartyAAgentPhone())?data.getPartyAAgentPhone():"无");
        addTextViewByIdAndStr(R.id.tv_contract_jia_agent_user_address, StringUtils.isNotEmpty(data.getPartyAAgentAddress())?data.getPartyAAgentAddress():"无");
    }
}
