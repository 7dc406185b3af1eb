/*
 * Shows the land parcels of one contract in a vertical list, either to view them or to pick one
 * and return it to the caller. The open methods put the contract id and a select-mode flag in the
 * intent. onCreate reads the id, fetches the contract through ContractService and gives its parcel
 * list to the adapter. The header title and the click handler both read the flag back from the
 * same intent.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.adapter.ContractLandParcelAdapter;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.utils.ContractService;

public class ContractLandDetailActivity extends BaseAppActivity implements OnItemClickListener {

	/**
	 * Opens in view-only mode, where tapping a parcel does nothing.
	 */
	public static void open(BaseAppActivity context, long contractId) {
		open(context, contractId, false);
	}

	public static void open(BaseAppActivity context, long contractId,
			boolean selectMode) {
		Intent intent = new Intent(context, ContractLandDetailActivity.class);
		intent.putExtra("contractId", contractId);
		intent.putExtra("selectMode", selectMode);
		context.forward(intent, 330);
	}

	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;

	private ContractLandParcelAdapter mAdapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_recycler_view;
	}

	@Override
	protected void initNaviHeadView() {
		addTextViewByIdAndStr(R.id.navi_title_txt,
				getIntentBoolean("selectMode") ? "选择地块" : "地块详情");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new ContractLandParcelAdapter();
		mAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(mAdapter);

		// The adapter starts empty and is filled only when this callback runs; its data is cast to
		// ContractBean.
		ContractService.getContractDetail(this,
				getIntentLong("contractId"), data -> {
					ContractBean bean = (ContractBean) data;
					mAdapter.setNewInstance(bean.getParcelList());
				});
	}

	@Override
	public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view,
			int position) {
		// Only in select mode does a tap return the tapped parcel under the "land" extra with
		// RESULT_OK and close the screen.
		if (getIntentBoolean("selectMode")) {
			LandParcel parcel = mAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("land", parcel);
			setResult(Activity.RESULT_OK, intent);
			goBack();
		}
	}
}
