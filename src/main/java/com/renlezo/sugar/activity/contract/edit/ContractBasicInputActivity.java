/*
 * Edits a contract's basic terms (dates, crushing seasons, region, signing date, remark) and
 * returns the bean only after the server accepts the region. The bean comes from the intent, or is
 * created new with today's signing date, and its values seed the text views. Pickers write into
 * those views, and the season list is rebuilt whenever the start or end date changes. Submit
 * checks the required views, copies their text into the bean and posts the region for checking.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

public class ContractBasicInputActivity extends BaseAppActivity {

	public static void open(BaseAppActivity context, ContractBean data) {
		Intent intent = new Intent(context, ContractBasicInputActivity.class);
		intent.putExtra("contract", data);
		context.forward(intent, 112);
	}

	@BindView(R.id.tv_contract_start_date)
	TextView tvStartDate;
	@BindView(R.id.tv_contract_end_date)
	TextView tvEndDate;
	@BindView(R.id.tv_contract_press_season)
	TextView tvPressSeason;
	@BindView(R.id.tv_contract_region)
	TextView tvAddress;
	@BindView(R.id.tv_contract_sign_date)
	TextView tvSignDate;
	@BindView(R.id.et_contract_other_remark)
	EditText etOtherRemark;

	/**
	 * The region picker writes ids straight into this bean; dates, seasons and remark reach it
	 * only on submit.
	 */
	private ContractBean data;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_contract_basic_input;
	}

	@Override
	protected void initNaviHeadView() {
		addTextViewByIdAndStr(R.id.navi_title_txt, "合同基本信息");
		addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		data = (ContractBean) getIntentSerializable("contract");
		if (StringUtils.isNull(data)) {
			data = new ContractBean();
			// A new contract gets today's date in the ISO yyyy-MM-dd pattern.
			data.setSignDate(DateFormatUtils.format(new Date(),
					DateFormatUtils.ISO_DATE_FORMAT.getPattern()));
		}

		tvStartDate.setText(data.getStartDate());
		tvEndDate.setText(data.getEndDate());
		tvPressSeason.setText(data.getPressSeason());
		tvAddress.setText(data.getFullArea());
		tvSignDate.setText(data.getSignDate());
		etOtherRemark.setText(data.getOtherAgree());
		// This must run after the date views are filled, because it reads the years back from
		// their text.
		initPressSeasonData();
	}

	/**
	 * Builds one season for each year boundary, taking the year as the text before the first
	 * hyphen and labelling each season "year/year+1" as both text and value; start year Y and end
	 * year Y+3 give Y/Y+1, Y+1/Y+2 and Y+2/Y+3. The list is replaced each time, so it stays empty
	 * when a date is blank or when the end year is not after the start year, and that last case
	 * also shows a toast.
	 */
	private void initPressSeasonData() {
		String startDate = tvStartDate.getText().toString();
		String endDate = tvEndDate.getText().toString();
		pressSeasonList = new ArrayList<>();
		if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate)) {
			int startYear = Integer.parseInt(startDate.split("-")[0]);
			int endYear = Integer.parseInt(endDate.split("-")[0]);
			if (endYear <= startYear) {
				toasty("结束时间年份必须大于开始时间年份");
				return;
			}
			int tempYear = startYear;
			while (tempYear < endYear) {
				String val =  String.format("%d/%d", tempYear, tempYear + 1);
				pressSeasonList.add(new ActionSheetRowPicker.ListItem(val, val));
				tempYear++;
			}
		}
	}

	private ArrayList<ActionSheetRowPicker.ListItem> pressSeasonList; // 合同压榨季列表
	private List<Object> selectedPressSeasons; // 选中的压榨季列表

	@OnClick({ R.id.layout_contract_start_date, R.id.layout_contract_end_date,
			R.id.layout_contract_press_season, R.id.layout_contract_region,
			R.id.layout_contract_sign_date, R.id.tv_bottom_btn })
	public void onBtnClick(View view) {
		if (XClickUtil.isFastDoubleClick(view))
			return;

		switch (view.getId()) {
		case R.id.layout_contract_start_date:
			pickDate("起始时间", tvStartDate);
			break;
		case R.id.layout_contract_end_date:
			pickDate("结束时间", tvEndDate);
			break;
		case R.id.layout_contract_press_season:
			// An empty list means the dates are unset or out of order, so the picker is not
			// opened.
			if (StringUtils.isEmpty(pressSeasonList)) {
				toasty("暂无榨季，结束时间年份必须大于开始时间年份");
				return;
			}
			pickPressSeason();
			break;
		case R.id.layout_contract_sign_date:
			pickDate("签约时间", tvSignDate);
			break;
		case R.id.layout_contract_region:
			new SSQPicker.DialogBuilder(mActivity).setTitle("选择地区")
					.setPickFlag(SSQPicker.PickFlag.Hamlet)
					.setProvinceFixed(true)
					.setSSQPickerListener((p, c, d, t, h) -> {
						// Province, city and district are all required, or nothing changes. Town
						// and hamlet are optional: when absent, their ids are cleared in the
						// bean and their names are empty.
						if (StringUtils.isNotNull(p) && StringUtils.isNotNull(c)
								&& StringUtils.isNotNull(d)) {
							data.setProvince(String.valueOf(p.getId()));
							data.setCity(String.valueOf(c.getId()));
							data.setCounty(String.valueOf(d.getId()));

							data.setTown(StringUtils.isNotNull(t) ? String.valueOf(t.getId()) : null);
							data.setHamlet(StringUtils.isNotNull(h) ? String.valueOf(h.getId()) : null);

							String fullArea = String.format("%s%s%s%s%s",
									p.getName(), c.getName(), d.getName(),
									StringUtils.isNotNull(t) ? t.getName() : "",
									StringUtils.isNotNull(h) ? h.getName() : "");
							data.setFullArea(fullArea);
							tvAddress.setText(data.getFullArea());
						}
					}).create();
			break;
		case R.id.tv_bottom_btn:
			// 检查输入后校验地区并返回结果
			if (StringUtils.isEmpty(tvStartDate.getText().toString())) {
				toasty("请选择起始时间");
				return;
			}
			if (StringUtils.isEmpty(tvEndDate.getText().toString())) {
				toasty("请选择结束时间");
				return;
			}
			if (StringUtils.isEmpty(tvPressSeason.getText().toString())) {
				toasty("请选择榨季");
				return;
			}
			if (StringUtils.isEmpty(tvSignDate.getText().toString())) {
				toasty("请选择签约时间");
				return;
			}
			if (StringUtils.isEmpty(tvAddress.getText().toString())) {
				toasty("请选择地区");
				return;
			}

			// Dates, season and remark are copied into the bean only here; the picker callback has
			// already set the region fields.
			data.setStartDate(tvStartDate.getText().toString());
			data.setEndDate(tvEndDate.getText().toString());
			data.setSignDate(tvSignDate.getText().toString());
			data.setPressSeason(tvPressSeason.getText().toString());
			data.setOtherAgree(etOtherRemark.getText().toString());
			tryCheckContractRegion();
			break;

		default:
			break;
		}
	}

	/**
	 * The current text is the picker's initial value. Only the start and end dates bound the
	 * seasons, so only they rebuild the list.
	 */
	private void pickDate(String title, TextView view) {
		WheelPicker.showDatePicker(this, title, dateStr -> {
			view.setText(dateStr);
			if (tvSignDate != view) {
				initPressSeasonData();
			}
		}, view.getText().toString());
	}

	/**
	 * A multi-choice picker that reopens with the last choice; picking the first two seasons
	 * writes "Y/Y+1,Y+1/Y+2", and picking none clears the field.
	 */
	private void pickPressSeason() {
		new ActionSheetRowPicker.DialogBuilder(this).setTitle("合同榨季")
				.addDatas(pressSeasonList).setMultiChoose(true)
				.setSelectedValues(selectedPressSeasons)
				.setActionSheetRowPickerListener(objList -> {
					selectedPressSeasons = objList;
					StringBuffer buf = new StringBuffer();
					if (StringUtils.isNotEmpty(selectedPressSeasons)) {
						for (Object obj : selectedPressSeasons) {
							buf.append(obj);
							buf.append(",");
						}
					}
					tvPressSeason.setText(StringUtils.removeEnd(buf.toString(), ","));
				}).create();
	}

	/**
	 * Sends the six region fields to judgeRegion after showDialog. Only a successful response
	 * returns the bean under "data" with RESULT_OK and closes the screen; other responses go to
	 * handleHttpResp, and failures go to handleHttpError.
	 */
	private void tryCheckContractRegion() {
		showDialog();
		HashMap<String, Object> params = new HashMap<>(6);
		params.put("province", data.getProvince());
		params.put("city", data.getCity());
		params.put("county", data.getCounty());
		params.put("town", data.getTown());
		params.put("hamlet", data.getHamlet());
		params.put("fullArea", data.getFullArea());
		HttpUtil.post("https://203.0.113.10:28687/",
				"purchase/contract/judgeRegion", params, new ApiSubscriberCallBack<HttpResult>() {

					@Override
					public void onOk(HttpResult t) {
						closeDialog();
						if (t.isSuccess()) {
							Intent intent = new Intent();
							intent.putExtra("data", data);
							setResult(Activity.RESULT_OK, intent);
							goBack();
						} else {
							handleHttpResp(t);
						}
					}

					@Override
					public void onFail(Throwable e) {
						handleHttpError("purchase/contract/judgeRegion", e);
					}
				});
	}
}
