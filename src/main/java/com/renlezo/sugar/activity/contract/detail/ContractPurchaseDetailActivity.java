/*
 * Shows the three purchase prices of a contract that is passed whole through the intent. Each
 * price is shown through Utils.checkNull together with a yuan-per-tonne unit string. If the intent
 * carries no contract, an empty ContractBean takes its place, so the fields show whatever
 * checkNull gives for null prices.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.content.Intent;
import android.os.Bundle;

import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;

public class ContractPurchaseDetailActivity extends BaseAppActivity {

	public static void open(BaseAppActivity context, ContractBean data) {
		Intent intent = new Intent(context,
				ContractPurchaseDetailActivity.class);
		intent.putExtra("contract", data);
		context.forward(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_contract_purchase_detail;
	}

	@Override
	protected void initNaviHeadView() {
		addTextViewByIdAndStr(R.id.navi_title_txt, "收购信息");
	}

	private ContractBean data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		data = (ContractBean) getIntentSerializable("contract");
		// Falling back to an empty bean keeps the three getters below from running on null.
		if (StringUtils.isNull(data))
			data = new ContractBean();

		addTextViewByIdAndStr(R.id.tv_contract_common_product_price,
				Utils.checkNull(data.getCommonPurchasePrice(), "元/吨"));

		addTextViewByIdAndStr(R.id.tv_contract_good_product_price,
				Utils.checkNull(data.getExcellentPurchasePrice(), "元/吨"));

		addTextViewByIdAndStr(R.id.tv_contract_knockout_product_price,
				Utils.checkNull(data.getEliminatePurchasePrice(), "元/吨"));
	}
}
