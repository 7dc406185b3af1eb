/*
 * Builds the farmer home page as a column of sections inside roleContentView: weighing-ticket
 * totals, a cut-order section set up by the parent, a horizontal strip of land parcels, a price
 * chart and a contract list. initSectionView lays the sections out, and refreshData starts
 * separate HTTP requests. Each success callback stores its result in a list or stat field and then
 * redraws only its own section. The land-parcel and contract init methods create their views
 * lazily, and each redraw calls them again to set visibility, so those two sections stay hidden
 * until their data arrives non-empty. Errors are handed to the hosting BaseAppActivity.
 */
package com.renlezo.sugar.activity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.AppUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.ChainWeightStat;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ContractService;
import com.renlezo.sugar.utils.UserService;

import java.util.HashMap;
import java.util.List;

public class HomeFarmerFragment extends HomeFragment {

	/**
	 * Section headers and containers are created once and reused across refreshes; statView must
	 * exist before updateStatUI runs.
	 */
	private View statView;
	private View contractSectionView;
	private LinearLayout layoutContract;
	private View landParcelSectionView;
	private View landParcelView;
	/**
	 * Null until the matching request succeeds; the update and init methods treat null or empty as
	 * no data.
	 */
	private List<ContractBean> contractList;
	private ChainWeightStat weightStat;
	private List<LandParcel> landParcels;

	@Override
	protected void initSectionView() {
		((ImageView) ViewFindUtils.find(mContentView, R.id.iv_home_survey)).setImageResource(R.mipmap.index_survey_farmer);
		// Clears the shared container so only the farmer sections below are shown, appended in
		// display order.
		roleContentView.removeAllViews();

		//过磅单信息
		statView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_section, roleContentView, false);
		addTextViewByIdAndStr(statView, R.id.tv_index_stat_title, "过磅单信息");
		roleContentView.addView(statView);
		// If weightStat is still null this draws the card with zero defaults, which loadStatData
		// replaces when it returns.
		updateStatUI();

		initCutOrderSectionView();
		//我的地块
		initLandParcelSectionView();

		//价格走势
		roleContentView.addView(getChartView("https://203.0.113.174:10001/PriceQuotation/listApp"));

		//合同信息
		initContractSectionView();

		// Posted so the scroll runs after the newly added sections are laid out, bringing the page
		// back to the top.
		mNestedScrollView.post(() -> mNestedScrollView.scrollTo(0, 0));
	}

	@Override
	protected void refreshData() {
		// The shown loads each redraw only their own section from their own field, so the order in
		// which responses arrive does not matter.
		loadStatData();
		loadCutOrders(5);
		loadMyLandParcel();
		loadContracts();
	}

	private void loadStatData() {
		HttpUtil.get("https://203.0.113.174:65006/", "supply/supplyWeightTicket/indexCount", null, new ApiSubscriberCallBack<HttpResult<ChainWeightStat>>() {
			@Override
			public void onOk(HttpResult<ChainWeightStat> result) {
				// The stat is cached in the field so any later updateStatUI call redraws the same
				// numbers; a failed request leaves the previous values on screen.
				if (result.isSuccess()) {
					weightStat = result.getData();
					updateStatUI();
				} else {
					((BaseAppActivity)mActivity).handleHttpResp(result);
				}
			}

			@Override
			public void onFail(Throwable e) {
				((BaseAppActivity)mActivity).handleHttpError(e);
			}
		});
	}

	/**
	 * Rebuilds the single stat card from scratch on each call, removing the old one first so
	 * repeated refreshes do not stack cards.
	 */
	private void updateStatUI() {
		LinearLayout layoutContent = (LinearLayout) ViewFindUtils.find(statView, R.id.layout_index_stat_content);
		layoutContent.removeAllViews();

		View itemView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_farmer, layoutContent, false);
		// Every figure defaults to "0". Each of the amount, settlement and unsettled groups is
		// overwritten only when weightStat and that group are both non-null, so a response with
		// settlement data but no unSettlement still shows zeros in the unsettled row.
		String total = "0", totalWeight = "0", totalMoney = "0";
		String settle = "0", settleWeight = "0", settleMoney = "0";
		String notSettle = "0", notSettleWeight = "0", notSettleMoney = "0";

		if (StringUtils.isNotNull(weightStat) && StringUtils.isNotNull(weightStat.getAmount())) {
			total = weightStat.getAmount().getWeightTicketQty();
			totalWeight = weightStat.getAmount().getWeightAmount();
			totalMoney = weightStat.getAmount().getIncome();
		}
		// Unit suffixes are the counter for tickets, tonnes and yuan.
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_count, Utils.checkNull(total, "张"));
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_total_weight, Utils.checkNull(totalWeight, "吨"));
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_total_earning, Utils.checkNull(totalMoney, "元"));

		if (StringUtils.isNotNull(weightStat) && StringUtils.isNotNull(weightStat.getSettlement())) {
			settle = weightStat.getSettlement().getWeightTicketQty();
			settleWeight = weightStat.getSettlement().getWeightAmount();
			settleMoney = weightStat.getSettlement().getIncome();
		}
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_weight, Utils.checkNull(settleWeight, "吨"));
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_settle_money, Utils.checkNull(settleMoney, "元"));
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_settle_count, Utils.checkNull(settle, "张"));

		if (StringUtils.isNotNull(weightStat) && StringUtils.isNotNull(weightStat.getUnSettlement())) {
			notSettle = weightStat.getUnSettlement().getWeightTicketQty();
			notSettleWeight = weightStat.getUnSettlement().getWeightAmount();
			notSettleMoney = weightStat.getUnSettlement().getIncome();
		}
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_not_settle_count, Utils.checkNull(notSettle, "张"));
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_right_weight, Utils.checkNull(notSettleWeight, "吨"));
		addTextViewByIdAndStr(itemView, R.id.tv_stat_weight_order_not_settle_money, Utils.checkNull(notSettleMoney, "元"));

		layoutContent.addView(itemView);
	}

	/**
	 * 合同信息
	 */
	protected void initContractSectionView() {
		// The header and list container are created and added only on the first call; later calls
		// from updateContractUI only change their visibility.
		if (contractSectionView == null) {
			contractSectionView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
			ViewFindUtils.find(contractSectionView, R.id.tv_section_more_btn).setOnClickListener(v -> {
				if (XClickUtil.isFastDoubleClick(v)) {
					return;
				}
				((BaseAppActivity)mActivity).forwardNeedLogin(ContractListActivity.class);
			});
			addTextViewByIdAndStr(contractSectionView, R.id.tv_section_title, "合同信息");
			roleContentView.addView(contractSectionView);
		}

		// A plain vertical LinearLayout placed directly after the header holds the contract rows.
		if (layoutContract == null) {
			layoutContract = new LinearLayout(mActivity);
			layoutContract.setOrientation(LinearLayout.VERTICAL);
			roleContentView.addView(layoutContract);
		}

		// Both parts hide while contractList is null or empty, so the section appears only after a
		// non-empty response.
		contractSectionView.setVisibility(StringUtils.isNotEmpty(contractList) ? View.VISIBLE : View.GONE);
		layoutContract.setVisibility(StringUtils.isNotEmpty(contractList) ? View.VISIBLE : View.GONE);
	}


	/**
	 * 我的地块
	 */
	protected void initLandParcelSectionView() {
		if (landParcelSectionView == null) {
			landParcelSectionView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
			// Opens the parcel management screen with the login token and, when the user has a
			// role, the role id as a string extra named identity.
			ViewFindUtils.find(landParcelSectionView, R.id.tv_section_more_btn).setOnClickListener(v -> {
				Intent intent = new Intent(mActivity, MassifManageAdminActivity.class);
				intent.putExtra("token", LoginUserMgr.getInstance().getToken());
				AppUserRole appUserRole = UserService.getUserAppRole();
				if (StringUtils.isNotNull(appUserRole)) {
					intent.putExtra("identity", String.valueOf(appUserRole.getId()));
				}
				mActivity.forward(intent);
			});
			addTextViewByIdAndStr(landParcelSectionView, R.id.tv_section_title, "我的地块");
			roleContentView.addView(landParcelSectionView);
		}

		if (landParcelView == null) {
			landParcelView = LayoutInflater.from(mActivity).inflate(R.layout.layout_horizontal_scrollview, roleContentView, false);
			roleContentView.addView(landParcelView);
		}

		// Same visibility rule as the contract section, keyed on landParcels.
		landParcelSectionView.setVisibility(StringUtils.isNotEmpty(landParcels) ? View.VISIBLE : View.GONE);
		landParcelView.setVisibility(StringUtils.isNotEmpty(landParcels) ? View.VISIBLE : View.GONE);
	}

	private void loadMyLandParcel() {
		// Asks for page 1 with 10 records per page, so the strip shows at most the first ten
		// parcels the server returns.
		HashMap<String, Object> params = new HashMap<>(3);
		params.put("queryTyp", 4);
		params.put("pageNum", 1);
		params.put("pageSize", 10);
		HttpUtil.get("https://203.0.113.174:28687/", "purchase/parcel/queryParcelList", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<LandParcel>>>() {
			@Override
			public void onOk(HttpResult<HttpPageListResult<LandParcel>> result) {
				if (result.isSuccess()) {
					// The list is replaced as a whole, so an empty page clears the strip and hides
					// the section on the redraw.
					landParcels = result.getData().getRecords();
					updateLandParcelUI();
				} else {
					((BaseAppActivity)mActivity).handleHttpResp(result);
				}
			}

			@Override
			public void onFail(Throwable e) {
				((BaseAppActivity)mActivity).handleHttpError(e);
			}
		});
	}

	private void updateLandParcelUI() {
		// Called first so the header and strip exist and their visibility matches the new list
		// before the cards are rebuilt.
		initLandParcelSectionView();
		LinearLayout container = (LinearLayout) ViewFindUtils.find(landParcelView, R.id.layout_hs_container);
		container.removeAllViews();

		if (StringUtils.isNotEmpty(landParcels)) {
			int screenWidth = DeviceInfo.getScreenWidth(mActivity);
			// Each card is the screen width minus 50 dp. For example, on a 1080 px screen where 50
			// dp converts to 150 px, cards are 930 px wide, narrower than the screen inside the
			// horizontal scroll.
			int estimateItemWidth = screenWidth - AppUtil.dip2px(mActivity, 50);

			for (LandParcel landParcel : landParcels) {
				View itemView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_farmer_land_parcel, container, false);
				// The cast works because inflating with container as parent, without attaching,
				// gives the item LinearLayout.LayoutParams; with no parent, getLayoutParams would
				// be null.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
				lp.width = estimateItemWidth;

				ImageView imageView = (ImageView) ViewFindUtils.find(itemView, R.id.iv_land_cover);
				GlideUtil.loadRoundImage(getContext(), landParcel.getParcelImg(), R.mipmap.massif_default, 2, imageView);

				addTextViewByIdAndStr(itemView, R.id.tv_land_code, landParcel.getParcelCode());
				addTextViewByIdAndStr(itemView, R.id.tv_land_area, Utils.checkNull(landParcel.getArea(), "亩"));
				addTextViewByIdAndStr(itemView, R.id.tv_land_product_name, Utils.checkNull(landParcel.getVarieties()));
				addTextViewByIdAndStr(itemView, R.id.tv_land_product_height, "株高：" + Utils.checkNull(landParcel.getPlantHeight(), "cm"));
				addTextViewByIdAndStr(itemView, R.id.tv_land_product_diameter, "株径：" + Utils.checkNull(landParcel.getPlantDiameter(), "cm"));
				addTextViewByIdAndStr(itemView, R.id.tv_land_product_section_count, "节数：" + Utils.checkNull(landParcel.getSectionNumber()));
				// This label (awaiting confirmation) stays for any audit status outside 1 to 4,
				// such as 0 or 5.
				addTextViewByIdAndStr(itemView, R.id.tv_land_status, "待确认");
				//审核状态：1:确认,2:不通过,3:待认领,4:已签约
				if (landParcel.getAuditStatus() == 1) {
					addTextViewByIdAndStr(itemView, R.id.tv_land_status, "已确认");
				} else if (landParcel.getAuditStatus() == 2) {
					addTextViewByIdAndStr(itemView, R.id.tv_land_status, "不通过");
				} else if (landParcel.getAuditStatus() == 3) {
					addTextViewByIdAndStr(itemView, R.id.tv_land_status, "待认领");
				} else if (landParcel.getAuditStatus() == 4) {
					addTextViewByIdAndStr(itemView, R.id.tv_land_status, "已签约");
				}

				container.addView(itemView);
			}
		}
	}

	private void loadContracts() {
		// Requests a single record, so the section shows at most one contract.
		HashMap<String, Object> params = new HashMap<>(3);
		params.put("queryType", 1);
		params.put("pageNum", 1);
		params.put("pageSize", 1);
		HttpUtil.get("https://203.0.113.174:28687/", "purchase/contract/list", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ContractBean>>>() {
			@Override
			public void onOk(HttpResult<HttpPageListResult<ContractBean>> result) {
				if (result.isSuccess()) {
					contractList = result.getData().getRecords();
					updateContractUI();
				} else {
					((BaseAppActivity)mActivity).handleHttpResp(result);
				}
			}

			@Override
			public void onFail(Throwable e) {
				((BaseAppActivity)mActivity).handleHttpError(e);
			}
		});
	}

	private void updateContractUI() {
		initContractSectionView();
		// Rows are rebuilt from scratch each time, so a refresh replaces them rather than
		// duplicating them.
		layoutContract.removeAllViews();

		if (StringUtils.isNotEmpty(contractList)) {
			for (ContractBean bean : contractList) {
				View itemView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_contract, layoutContract, false);
				TextView tvStatus = (TextView) ViewFindUtils.find(itemView, R.id.tv_contract_status);

				addTextViewByIdAndStr(itemView, R.id.tv_contract_no, "订单编号：" + bean.getContractNo());
				String status = ContractService.getContractShowStatus(bean);
				tvStatus.setText("合同状态：" + status);
				// The status line is hidden when ContractService returns an empty status, though
				// its text is still set.
				tvStatus.setVisibility(StringUtils.isNotEmpty(status) ? View.VISIBLE : View.GONE);
				addTextViewByIdAndStr(itemView, R.id.tv_contract_output, "预估产量：" + Utils.checkNull(bean.getPredict(), "吨"));
				addTextViewByIdAndStr(itemView, R.id.tv_contract_weight, "已过磅：" + Utils.checkNull(bean.getWeight(), "吨"));
				// The remaining weight falls back to the raw predicted value when either figure is
				// empty. With both present it is predict minus weight to three decimals, so 12.5
				// and 4.25 give 8.250.
				String remain = bean.getPredict();
				if (StringUtils.isNotEmpty(bean.getPredict()) && StringUtils.isNotEmpty(bean.getWeight())) {
					remain = String.format("%.3f", Double.parseDouble(bean.getPredict()) - Double.parseDouble(bean.getWeight()));
				}
				addTextViewByIdAndStr(itemView, R.id.tv_contract_remain_weight, "剩余重量：" + Utils.checkNull(remain, "吨"));
				// Each listener captures its own bean, so tapping a row opens that contract's
				// detail; fast double taps are ignored.
				itemView.setOnClickListener(v -> {
					if (XClickUtil.isFastDoubleClick(v)) {
						return;
					}
					ContractDetailShowActivity.open((BaseAppActivity) mActivity, bean);
				});
				layoutContract.addView(itemView);
			}
		}
	}
}
