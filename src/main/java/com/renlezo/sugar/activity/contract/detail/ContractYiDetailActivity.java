/*
 * Shows the second party of a contract passed whole through the intent: name, ID card number,
 * legal representative and phone, address, and the agent's name, phone and address. A missing
 * contract is replaced by an empty ContractBean so every getter can run. The five main fields are
 * shown as they come, while the three agent fields show a placeholder when empty.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.content.Intent;
import android.os.Bundle;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;

public class ContractYiDetailActivity extends BaseAppActivity {

	public static void open(BaseAppActivity context, ContractBean data) {
		Intent intent = new Intent(context,
				ContractYiDetailActivity.class);
		intent.putExtra("contract", data);
		context.forward(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_contract_yi_detail;
	}

	@Override
	protected void initNaviHeadView() {
		addTextViewByIdAndStr(R.id.navi_title_txt, "乙方信息");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ContractBean data = (ContractBean) getIntentSerializable("contract");
		if (StringUtils.isNull(data))
			data = new ContractBean();

		addTextViewByIdAndStr(R.id.tv_contract_yi_name, data.getPartyBName());
		addTextViewByIdAndStr(R.id.tv_contract_yi_idcard_no, data.getPartyBIdCard());
		addTextViewByIdAndStr(R.id.tv_contract_yi_user_name, data.getPartyBLegalMan());
		addTextViewByIdAndStr(R.id.tv_contract_yi_user_mobile, data.getPartyBLegalManPhone());
		addTextViewByIdAndStr(R.id.tv_contract_yi_address, data.getPartyBAddress());
		// Each agent value is tested with StringUtils.isNotEmpty, so both null and empty strings
		// show the placeholder "无" instead of a blank row.
		addTextViewByIdAndStr(R.id.tv_contract_yi_agent_user_name,
				StringUtils.isNotEmpty(data.getPartyBAgent()) ? data.getPartyBAgent() : "无");
		addTextViewByIdAndStr(R.id.tv_contract_yi_agent_user_phone,
				StringUtils.isNotEmpty(data.getPartyBAgentPhone()) ? data.getPartyBAgentPhone() : "无");
		addTextViewByIdAndStr(R.id.tv_contract_yi_agent_user_address,
				StringUtils.isNotEmpty(data.getPartyBAgentAddress()) ? data.getPartyBAgentAddress() : "无");

	}

}
