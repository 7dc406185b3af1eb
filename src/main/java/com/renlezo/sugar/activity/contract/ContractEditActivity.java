/*
 * Lets a user create a new contract or edit an existing one by keeping a draft ContractBean that
 * each section editor receives and replaces with the bean it returns. open starts the screen with
 * a bean. The bean is read back for the title, and for an existing contract onCreate also fetches
 * the full detail. updateUI redraws every section, switching each between its empty prompt and its
 * filled summary according to a few key fields. Clicks open section editors behind role checks,
 * onActivityResult merges their results into the draft, and the bottom button checks the required
 * sections before posting the bean as JSON to the save endpoint.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.common.PDFViewerActivity;
import com.renlezo.sugar.activity.contract.edit.ContractBasicInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractBreachInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractJiaInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractLandPickActivity;
import com.renlezo.sugar.activity.contract.edit.ContractPurchaseInputActivity;
import com.renlezo.sugar.activity.contract.edit.ContractYiInputActivity;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ContractService;
import com.renlezo.sugar.utils.UserService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContractEditActivity extends BaseAppActivity {
    /**
     * Starts this screen with the given bean under the "contract" extra, the key initNaviHeadView
     * reads back; the bean may be null or lack an id, which makes the screen a new contract.
     */
    public static void open(BaseAppActivity aty, ContractBean data) {
        Intent intent = new Intent(aty, ContractEditActivity.class);
        intent.putExtra("contract", data);
        aty.forward(intent, 300);
    }

    /**
     * Draft contract shared by every method here; it is replaced wholesale by detail loads and
     * editor results, and updateUI swaps in an empty bean if it is null.
     */
    private ContractBean data;

    @BindView(R.id.tv_contract_return_reason)
    TextView tvReturnReason;

    @Override
    protected void initNaviHeadView() {
        // Sets the draft that isEditContract and the rest of the class read; the title and
        // bottom-button text are then chosen from whether it is an existing contract.
        data = (ContractBean) getIntentSerializable("contract");
        if (isEditContract()) {
            addTextViewByIdAndStr(R.id.navi_title_txt, "修改合同");
            addTextViewByIdAndStr(R.id.tv_bottom_btn, "提交");
        } else {
            addTextViewByIdAndStr(R.id.navi_title_txt, "发起合同");
            addTextViewByIdAndStr(R.id.tv_bottom_btn, "发起签署");
        }
    }

    private boolean isEditContract() {
        // A contract counts as existing only when the bean is present and its id is non-null and
        // positive, e.g. a bean with id 0 or no id is treated as new; the null check on the id
        // runs before the unboxing comparison.
        return StringUtils.isNotNull(data) && StringUtils.isNotNull(data.getId()) && data.getId() > 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For an existing contract the detail request replaces the draft and redraws; the
        // unconditional updateUI below first draws whatever the intent carried, so the screen is
        // filled before the response arrives.
        if (isEditContract()) {
            ContractService.getContractDetail(this, data.getId(), obj -> {
                data = (ContractBean) obj;
                updateUI();
            });
        }
        updateUI();
    }

    private void showViewById(int viewId, boolean isShow) {
        ViewFindUtils.find(this, viewId).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void updateUI() {
        // With no incoming bean an empty one is created, so every getter below and the click
        // handlers can read fields without null checks on the bean itself.
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }
        // The reason line is hidden first so a redraw after a status change clears an earlier
        // reason; filing statuses 2, 4 and 6 take precedence over sign status 3, and each case
        // uses its own label.
        tvReturnReason.setVisibility(View.GONE);
        if (data.getFilingStatus() == 2 || data.getFilingStatus() == 4
                || data.getFilingStatus() == 6) {
            tvReturnReason.setText(String.format("退回原因: %s", data.getCallbackReason()));
            tvReturnReason.setVisibility(View.VISIBLE);
        } else if (data.getSignStatus() == 3) {
            tvReturnReason.setVisibility(View.VISIBLE);
            tvReturnReason.setText(String.format("驳回原因: %s", data.getCallbackReason()));
        }

        //甲方信息
        boolean isPartyAComplete = StringUtils.isNotEmpty(data.getPartyAName());
        // Each section is judged complete from its key fields, here just a non-empty party A name;
        // complete shows the summary views and the edit button, otherwise only the section title
        // and the set button are visible, and both buttons lead to the same editor.
        showViewById(R.id.tv_contract_jia_name, isPartyAComplete);
        showViewById(R.id.tv_contract_jia_seted_btn, isPartyAComplete);
        showViewById(R.id.tv_contract_jia_user_name, isPartyAComplete);
        showViewById(R.id.tv_contract_jia_user_mobile, isPartyAComplete);
        showViewById(R.id.tv_contract_jia_address, isPartyAComplete);
        showViewById(R.id.tv_contract_jia_title, !isPartyAComplete);
        showViewById(R.id.tv_contract_jia_set_btn, !isPartyAComplete);
        if (isPartyAComplete) {
            addTextViewByIdAndStr(R.id.tv_contract_jia_name, data.getPartyAName());
            addTextViewByIdAndStr(R.id.tv_contract_jia_user_name, Utils.checkNull(data.getPartyALegalMan()));
            addTextViewByIdAndStr(R.id.tv_contract_jia_user_mobile, Utils.checkNull(data.getPartyALegalManPhone()));
            addTextViewByIdAndStr(R.id.tv_contract_jia_address, Utils.checkNull(data.getPartyAAddress()));
        }

        //乙方信息
        boolean isPartyBComplete = StringUtils.isNotEmpty(data.getPartyBName());
        // Party B is complete on its name alone; phone, id card and address are passed through
        // Utils.checkNull before display.
        showViewById(R.id.tv_contract_yi_name, isPartyBComplete);
        showViewById(R.id.tv_contract_yi_seted_btn, isPartyBComplete);
        showViewById(R.id.tv_contract_yi_mobile, isPartyBComplete);
        showViewById(R.id.tv_contract_yi_idcard_no, isPartyBComplete);
        showViewById(R.id.tv_contract_yi_address, isPartyBComplete);
        showViewById(R.id.tv_contract_yi_title, !isPartyBComplete);
        showViewById(R.id.tv_contract_yi_set_btn, !isPartyBComplete);
        if (isPartyBComplete) {
            addTextViewByIdAndStr(R.id.tv_contract_yi_name, data.getPartyBName());
            addTextViewByIdAndStr(R.id.tv_contract_yi_mobile, Utils.checkNull(data.getPartyBLegalManPhone()));
            addTextViewByIdAndStr(R.id.tv_contract_yi_idcard_no, Utils.checkNull(data.getPartyBIdCard()));
            addTextViewByIdAndStr(R.id.tv_contract_yi_address, Utils.checkNull(data.getPartyBAddress()));
        }

        //合同基础信息
        boolean isBasicComplete = StringUtils.isNotEmpty(data.getPressSeason());
        // Basic info is complete once the press season is set; the date range is formatted as
        // start~end and the full area shown under it.
        showViewById(R.id.tv_contract_basic_name, isBasicComplete);
        showViewById(R.id.tv_contract_basic_seted_btn, isBasicComplete);
        showViewById(R.id.tv_contract_basic_time, isBasicComplete);
        showViewById(R.id.tv_contract_basic_address, isBasicComplete);
        showViewById(R.id.tv_contract_basic_title, !isBasicComplete);
        showViewById(R.id.tv_contract_basic_set_btn, !isBasicComplete);
        if (isBasicComplete) {
            addTextViewByIdAndStr(R.id.tv_contract_basic_name, String.format("榨季  %s", data.getPressSeason()));
            addTextViewByIdAndStr(R.id.tv_contract_basic_time, String.format("%s~%s", data.getStartDate(), data.getEndDate()));
            addTextViewByIdAndStr(R.id.tv_contract_basic_address, data.getFullArea());
        }

        //地块信息
        updateContractParcelUI();

        //品种价格
        boolean isVarietiesComplete = StringUtils.isNotEmpty(data.getCommonPurchasePrice())
                && StringUtils.isNotEmpty(data.getExcellentPurchasePrice())
                && StringUtils.isNotEmpty(data.getEliminatePurchasePrice());
        // Unlike the other sections, prices count as complete only when all three of common,
        // excellent and eliminate prices are non-empty.
        showViewById(R.id.tv_contract_varieties_top_title, isVarietiesComplete);
        showViewById(R.id.tv_contract_varieties_seted_btn, isVarietiesComplete);
        showViewById(R.id.tv_contract_varieties_info1, isVarietiesComplete);
        showViewById(R.id.tv_contract_varieties_info2, isVarietiesComplete);
        showViewById(R.id.tv_contract_varieties_info3, isVarietiesComplete);
        showViewById(R.id.tv_contract_varieties_title, !isVarietiesComplete);
        showViewById(R.id.tv_contract_varieties_set_btn, !isVarietiesComplete);
        if (isVarietiesComplete) {
            addTextViewByIdAndStr(R.id.tv_contract_varieties_info1,
                    String.format("普通：%s元/吨", Utils.checkNull(data.getCommonPurchasePrice()))
            );
            addTextViewByIdAndStr(R.id.tv_contract_varieties_info2,
                    String.format("优良：%s元/吨", Utils.checkNull(data.getExcellentPurchasePrice()))
            );
            addTextViewByIdAndStr(R.id.tv_contract_varieties_info3,
                    String.format("淘汰：%s元/吨", Utils.checkNull(data.getEliminatePurchasePrice()))
            );
        }

        //违约条款
        boolean isBreachComplete = StringUtils.isNotEmpty(data.getPartyAWyYq())
                && StringUtils.isNotEmpty(data.getPartyAWyYw());
        // Both breach values must be present; the first is shown with a per-mille sign and the
        // second with a percent sign, written as %% in the format string.
        showViewById(R.id.tv_contract_breach_top_title, isBreachComplete);
        showViewById(R.id.tv_contract_breach_seted_btn, isBreachComplete);
        showViewById(R.id.tv_contract_breach_info1, isBreachComplete);
        showViewById(R.id.tv_contract_breach_info2, isBreachComplete);
        showViewById(R.id.tv_contract_breach_title, !isBreachComplete);
        showViewById(R.id.tv_contract_breach_set_btn, !isBreachComplete);
        if (isBreachComplete) {
            addTextViewByIdAndStr(R.id.tv_contract_breach_info1,
                    String.format("逾期违约：%s‰", Utils.checkNull(data.getPartyAWyYq()))
            );
            addTextViewByIdAndStr(R.id.tv_contract_breach_info2,
                    String.format("延误违约：%s%%", Utils.checkNull(data.getPartyAWyYw()))
            );
        }

    }

    private void updateContractParcelUI() {
        // The parcel list drives both visibility and content; removeAllViews runs on every redraw
        // so repeated updateUI calls rebuild the rows instead of appending duplicates.
        boolean isParcelComplete = StringUtils.isNotEmpty(data.getParcelList());
        showViewById(R.id.tv_contract_land_top_title, isParcelComplete);
        showViewById(R.id.tv_contract_land_seted_btn, isParcelComplete);
        showViewById(R.id.tv_contract_land_title, !isParcelComplete);
        showViewById(R.id.tv_contract_land_set_btn, !isParcelComplete);
        LinearLayout viewLands = (LinearLayout) ViewFindUtils.find(this, R.id.layout_contract_lands);
        viewLands.setVisibility(isParcelComplete ? View.VISIBLE : View.GONE);
        viewLands.removeAllViews();
        if (isParcelComplete) {
            // One gray TextView per parcel showing its code, with the same 3dp value used as top
            // margin and icon padding.
            int space = getResources().getDimensionPixelSize(R.dimen.dp_3);
            for (LandParcel landParcel : data.getParcelList()) {
                TextView tv_land = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = space;
                tv_land.setLayoutParams(params);
                tv_land.setCompoundDrawablePadding(space);
                tv_land.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_land_gray, 0, 0, 0);
                tv_land.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv_land.setTextColor(getResources().getColor(R.color.gray_999999));
                tv_land.setText(landParcel.getParcelCode());
                viewLands.addView(tv_land);
            }
        }
    }

    @OnClick({R.id.tv_bottom_btn, R.id.tv_contract_jia_set_btn, R.id.tv_contract_jia_seted_btn
            , R.id.tv_contract_yi_set_btn, R.id.tv_contract_yi_seted_btn
            , R.id.tv_contract_basic_set_btn, R.id.tv_contract_basic_seted_btn
            , R.id.tv_contract_land_set_btn, R.id.tv_contract_land_seted_btn
            , R.id.tv_contract_template_download_btn
            , R.id.tv_contract_varieties_set_btn, R.id.tv_contract_varieties_seted_btn
            , R.id.tv_contract_breach_set_btn, R.id.tv_contract_breach_seted_btn})
    public void onBtnClick(View view) {
        // Rapid repeated taps are dropped so one click cannot open two editors or post the
        // contract twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_bottom_btn:
                trySaveContract();
                break;

            case R.id.tv_contract_jia_set_btn:
            case R.id.tv_contract_jia_seted_btn:
                // While editing an existing contract a farmer-role user may change only party B,
                // and any other role may change every section except party B; new contracts skip
                // these checks entirely.
                if (isEditContract() && UserService.isFarmerRole()) {
                    toasty("您无权限修改甲方信息");
                    return;
                }
                ContractJiaInputActivity.open(this, data);
                break;

            case R.id.tv_contract_yi_set_btn:
            case R.id.tv_contract_yi_seted_btn:
                if(isEditContract() && !UserService.isFarmerRole()){
                    toasty("您无权限修改乙方信息");
                    return;
                }
                ContractYiInputActivity.open(this, data);
                break;

            case R.id.tv_contract_basic_set_btn:
            case R.id.tv_contract_basic_seted_btn:
                if (isEditContract() && UserService.isFarmerRole()) {
                    toasty("您无权限修改合同信息");
                    return;
                }
                ContractBasicInputActivity.open(this, data);
                break;

            case R.id.tv_contract_breach_set_btn:
            case R.id.tv_contract_breach_seted_btn:
                if (isEditContract() && UserService.isFarmerRole()) {
                    toasty("您无权限修改合同违约信息");
                    return;
                }
                ContractBreachInputActivity.open(this, data);
                break;

            case R.id.tv_contract_land_set_btn:
            case R.id.tv_contract_land_seted_btn:
                if (isEditContract() && UserService.isFarmerRole()) {
                    toasty("您无权限修改地块信息");
                    return;
                }
                // The land picker is keyed by the draft's farmer id, so it is blocked while that
                // id is 0.
                if (data.getFarmerId() == 0) {
                    toasty("请填写乙方信息");
                    return;
                }
                // Current parcels are copied into JSON objects with the same four keys that the
                // request code 114 result is parsed with, so the picker receives the existing
                // selection in the form it returns.
                JSONArray sels = new JSONArray();
                if (StringUtils.isNotEmpty(data.getParcelList())) {
                    for (LandParcel landParcel : data.getParcelList()) {
                        JSONObject object = new JSONObject();
                        object.put("id", landParcel.getId());
                        object.put("parcelCode", landParcel.getParcelCode());
                        object.put("purchasePrice", landParcel.getPurchasePrice());
                        object.put("remark", landParcel.getRemark());
                        sels.add(object);
                    }
                }
                ContractLandPickActivity.open(this, data.getFarmerId(), sels);
                break;

            case R.id.tv_contract_varieties_set_btn:
            case R.id.tv_contract_varieties_seted_btn:
                if (isEditContract() && UserService.isFarmerRole()) {
                    toasty("您无权限修改合同品种价格信息");
                    return;
                }
                ContractPurchaseInputActivity.open(this, data);
                break;

            case R.id.tv_contract_template_download_btn:
                tryDownloadContractTemplate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so backing out of an editor leaves the draft
        // untouched; the data parameter shadows the field, hence this.data for the draft.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                case 111:
                case 112:
                case 113:
                case 115: {
                    // The returned bean replaces the draft; if party B's name or id card changed,
                    // its parcel list is cleared because parcels belong to the previous party B,
                    // e.g. a changed id card sends the land section back to its set button.
                    ContractBean dd = (ContractBean) data.getSerializableExtra("data");
                    if (!StringUtils.equals(dd.getPartyBName(), this.data.getPartyBName())
                            || !StringUtils.equals(dd.getPartyBIdCard(), this.data.getPartyBIdCard())) {
                        dd.setParcelList(null);
                    }
                    this.data = dd;
                    updateUI();
                }
                break;

                case 114: {
                    // Rebuilds the parcel list from the "lands" JSON array; fastjson's
                    // getLongValue yields 0 when an object lacks an id.
                    JSONArray selArr = JSON.parseArray(data.getStringExtra("lands"));
                    List<LandParcel> landParcels = new ArrayList<>();
                    for (int i = 0; i < selArr.size(); i++) {
                        JSONObject object = selArr.getJSONObject(i);
                        landParcels.add(new LandParcel(
                                object.getLongValue("id"), object.getString("parcelCode"),
                                object.getString("purchasePrice"), object.getString("remark")
                        ));
                    }
                    this.data.setParcelList(landParcels);
                    updateUI();

                    // When the draft has no area yet and at least one parcel was picked, the
                    // region fields are copied from the first parcel's detail; the callback only
                    // updates the bean, so the area appears on the next updateUI.
                    if (StringUtils.isEmpty(this.data.getFullArea())
                            && StringUtils.isNotEmpty(landParcels)) {
                        ContractService.getLandParcelDetail((BaseAppActivity) mActivity,
                                landParcels.get(0).getId(), obj -> {
                                    LandParcel landParcel = (LandParcel) obj;
                                    this.data.setProvince(landParcel.getProvince());
                                    this.data.setCity(landParcel.getCity());
                                    this.data.setCounty(landParcel.getCounty());
                                    this.data.setTown(landParcel.getTown());
                                    this.data.setHamlet(landParcel.getHamlet());
                                    this.data.setFullArea(landParcel.getFullArea());
                                });
                    }
                }
                break;
            }
        }
    }

    /**
     * Fetches the template path and opens it in the PDF viewer; an empty path shows a toast
     * instead.
     */
    private void tryDownloadContractTemplate() {
        ContractService.getContractTemplate(this, obj -> {
            String tplPath = (String) obj;
            if (StringUtils.isEmpty(tplPath)) {
                toasty("未找到合同模板文件");
                return;
            }
            PDFViewerActivity.open(mActivity, "模板预览", tplPath);
        });
    }

    /**
     * Checks party A, party B, basic info and parcels in that order and stops with a toast at the
     * first missing one; prices and breach terms are not required before submitting.
     */
    private void trySaveContract() {
        if (StringUtils.isEmpty(data.getPartyAName())) {
            toasty("请填写合同甲方信息");
            return;
        }

        if (StringUtils.isEmpty(data.getPartyBName())) {
            toasty("请填写合同乙方信息");
            return;
        }

        if (StringUtils.isEmpty(data.getPressSeason())) {
            toasty("请填写合同基础信息");
            return;
        }

        if (StringUtils.isEmpty(data.getParcelList())) {
            toasty("请选择地块");
            return;
        }

        trySubmitContract();
    }

    /**
     * Shows the progress dialog, logs the bean, then posts it as a JSON body; on success the
     * screen returns RESULT_OK to the caller that opened it with request code 300, otherwise the
     * response or error goes to the base class handlers.
     */
    private void trySubmitContract() {
        showDialog();
        ALog.i(JSONObject.toJSONString(data));
        RequestParams params = HttpUtil.requestParams("https://203.0.113.1:28687/",
                "purchase/contract/save");
        params.setBodyContent(JSON.toJSONString(data));
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {

            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                // A response that arrives but reports failure keeps the user on the screen with
                // the draft intact so they can correct it and resubmit.
                if (result.isSuccess()) {
                    toasty("提交成功");
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Network or parse failures are passed on with the endpoint path so the base
                // handler can report which request failed.
                handleHttpError("purchase/contract/save", e);
            }
        });
    }
}
