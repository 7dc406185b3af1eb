/*
 * Collects a ticket application for one contract and posts it to the server. The contract comes in
 * through the intent or back from a picker in onActivityResult. Each time it changes,
 * updateContractUI rebuilds the press-season choices from the contract's comma-separated season
 * string. Varieties and apply reasons are fetched from the server on first tap, cached in their
 * lists and offered in row pickers, and each picked entry is kept as a view tag; the uploaded
 * photo path is likewise kept as a tag. The confirm button checks the form in a fixed order and
 * only then calls trySubmit, which reads every value back from those views and tags.
 */
package com.renlezo.sugar.activity.contract.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.ContractPickActivity;
import com.renlezo.sugar.activity.contract.detail.ContractLandDetailActivity;
import com.renlezo.sugar.bean.DictBean;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.KeyValueDict;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.ContractService;
import com.renlezo.sugar.utils.Utils;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 砍票申请
 */
public class CutTicketApplyActivity extends BaseAppActivity {

    /**
     * Shows the contract number; updateContractUI stores the contract id as this view's tag.
     */
    @BindView(R.id.tv_ticket_apply_contract)
    TextView tvContract;
    @BindView(R.id.tv_ticket_apply_field)
    TextView tvField;
    /**
     * The tag, not the text, holds the picked KeyValueDict; the confirm check and trySubmit both
     * depend on that tag.
     */
    @BindView(R.id.tv_ticket_apply_varieties)
    TextView tvVarieties;
    @BindView(R.id.et_ticket_apply_sugar_percent)
    EditText etSugarPercent;
    @BindView(R.id.et_ticket_apply_min_weight)
    EditText etWeight;
    @BindView(R.id.et_ticket_apply_remark)
    EditText etRemark;
    @BindView(R.id.tv_ticket_apply_press_season)
    TextView tvPressSeason;
    /**
     * Its tag holds the picked DictBean, which showApplyReasonPicker passes back to the picker as
     * the current choice.
     */
    @BindView(R.id.tv_ticket_apply_remark)
    TextView tvRemark;
    /**
     * Under the R.id.view_tag key this view stores the server path of the last photo whose upload
     * returned a result.
     */
    @BindView(R.id.iv_ticket_apply_photo)
    ImageView ivPhoto;

    /**
     * Never null once onCreate has run, and replaced as a whole when a contract's details arrive.
     */
    private ContractBean contract;
    /**
     * Null until the first successful varieties fetch, after which taps reuse it instead of
     * fetching again.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> varietiesList;
    /**
     * Rebuilt from the current contract by initPressSeason; the season click treats an empty list
     * as no contract chosen.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> pressSeasonList;
    /**
     * Null until the first successful apply-reason fetch, then reused by later taps.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> applyReasonList;

    /**
     * Puts the contract under the "contract" extra and starts this screen with request code 300;
     * after a successful submit the caller gets RESULT_OK.
     */
    public static void open(BaseAppActivity activity, ContractBean contract) {
        Intent intent = new Intent(activity, CutTicketApplyActivity.class);
        intent.putExtra("contract", contract);
        activity.forward(intent, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cut_ticket_apply;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "申请砍票");
        //底部按钮
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接受传过来的合同信息
        contract = (ContractBean) getIntentSerializable("contract");
        // When the extra is missing, an empty ContractBean is used so that later contract.getId()
        // calls do not run on a null contract.
        if (StringUtils.isNull(contract)) {
            contract = new ContractBean();
        }
        //设置默认合同
        if (StringUtils.isNotNull(contract.getId()) && contract.getId() > 0) {
            tvContract.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//设置左，上，右，下的icon
            tvContract.setClickable(false);
            updateContractUI();
        }
        limitEditText(etSugarPercent, 2);//限制两位小数
        limitEditText(etWeight, 3);//限制三位小数
        // The free-text reason box starts hidden and is shown only when the "其他" reason is picked.
        updateApplyReasonUI(false);
    }

    /**
     * Requests page 1 with a page size of 1, shows the first record, then loads that contract's
     * details, which calls updateContractUI again with the full bean.
     */
    private void fetchDefaultContract() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("pageNum", 1);
        params.put("pageSize", 1);
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/list2", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ContractBean>>>() {

            @Override
            public void onOk(HttpResult<HttpPageListResult<ContractBean>> result) {
                closeDialog();
                if (result.isSuccess()) {
                    //只取第一个合同
                    if (StringUtils.isNotEmpty(result.getData().getRecords())) {
                        contract = result.getData().getRecords().get(0);
                        updateContractUI();
                        fetchContractDetail(contract.getId());
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }

        });
    }

    /**
     * Must run after every change to contract, because the press-season list and default text are
     * derived from it.
     */
    private void updateContractUI() {
        tvContract.setTag(contract.getId());
        tvContract.setText(contract.getContractNo());
        initPressSeason();
    }

    /**
     * The callback result is cast to ContractBean and replaces contract outright, so the id picked
     * in ContractPickActivity becomes the current contract.
     */
    private void fetchContractDetail(long contractId) {
        ContractService.getContractDetail(this, contractId, (detailResult) -> {
            this.contract = (ContractBean) detailResult;
            updateContractUI();
        });
    }

    private void updateApplyReasonUI(boolean showOtherReason) {
        if (showOtherReason) {
            etRemark.setVisibility(View.VISIBLE);
            showViewById(R.id.line_ticket_apply_remark);
            // Focus goes to the box with the cursor after the prefilled label, so the user can
            // type straight after it.
            etRemark.requestFocus();
            etRemark.setSelection(etRemark.getText().toString().length());
        } else {
            etRemark.setVisibility(View.GONE);
            hideViewId(R.id.line_ticket_apply_remark, true);
        }
    }


    /**
     * Each setText inside onTextChanged fires the watcher again with the new text, so each rule
     * runs again on the shortened value. Example with digit 2: for "3.141" the dot is at index 1,
     * and 5 - 1 - 1 = 3 > 2, so the text is cut to subSequence(0, 4), giving "3.14".
     */
    private void limitEditText(EditText editText, int digit) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除多余输入的字（不会显示出来）
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > digit) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + digit + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //如果第一个输入.则自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                //如果输入多个0,则删除多余的
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * One handler serves all seven clickable views; each branch either opens a picker or screen,
     * or validates and submits.
     */
    @OnClick({R.id.layout_ticket_apply_contract/*合同*/, R.id.layout_ticket_apply_field/*地块*/, R.id.layout_ticket_apply_varieties/*品种*/,
            R.id.layout_ticket_apply_press_season/*榨季*/, R.id.layout_ticket_apply_remark,
            R.id.iv_ticket_apply_photo, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Repeated fast taps on the same view are ignored here, on top of the debouncing listener
        // that is attached in the view binding.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_ticket_apply_contract://选择合同
                // Passes the current id, or an empty string when there is none, as the
                // preselection; the picked id comes back with request code 390.
                ContractPickActivity.open(this, StringUtils.isNull(contract.getId()) ? "" : String.valueOf(contract.getId()), false);
                break;
            case R.id.layout_ticket_apply_field://地块
                // A land parcel can only be picked for a chosen contract; the picked parcel comes
                // back with request code 330.
                if (StringUtils.isNull(contract.getId()) || contract.getId() <= 0) {
                    toasty("请选择合同");
                    return;
                }
                ContractLandDetailActivity.open(this, contract.getId(), true);
                break;
            case R.id.layout_ticket_apply_varieties://选择品种
                if (StringUtils.isEmpty(varietiesList)) {
                    fetchVarieties();
                } else {
                    showVarietiesPicker();
                }
                break;
            case R.id.layout_ticket_apply_press_season://选择榨季
                // The season list is empty until a contract has been loaded, so the user is asked
                // to choose a contract first.
                if (StringUtils.isEmpty(pressSeasonList)) {
                    toasty("请选择合同");
                    return;
                }
                new ActionSheetRowPicker.DialogBuilder(this)
                        .setTitle("申请榨季")
                        .addDatas(pressSeasonList)
                        .setActionSheetRowPickerListener(showItems -> {
                            if (StringUtils.isNotEmpty(showItems)) {
                                // Only the text is set here; trySubmit sends this text as
                                // pressSeason.
                                tvPressSeason.setText((String) showItems.get(0));
                            }
                        }).create();
                break;
            case R.id.layout_ticket_apply_remark://申请理由
                if (StringUtils.isEmpty(applyReasonList)) {
                    fetchApplyReason();
                } else {
                    showApplyReasonPicker();
                }
                break;
            case R.id.iv_ticket_apply_photo:
                pickOnePhoto();
                break;
            case R.id.tv_bottom_btn://底部按钮：确认
                // Checks run in this order: contract, variety tag, season, optional sugar percent
                // in 0–100, required weight in 0–999, then reason; the first failure shows a toast
                // and stops. For example, a weight of "1000" fails at the range check, and
                // trySubmit is not called. Field and photo are optional.
                if (StringUtils.isNull(contract.getId()) || contract.getId() <= 0) {
                    toasty("请选择合同");
                    return;
                }
                if (StringUtils.isNull(tvVarieties.getTag())) {
                    toasty(tvVarieties.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(tvPressSeason.getText().toString())) {
                    toasty(tvPressSeason.getHint().toString());
                    return;
                }
                String sugarPercent = etSugarPercent.getText().toString();
                if (StringUtils.isNotEmpty(sugarPercent)) {
                    if (Double.parseDouble(sugarPercent) < 0 || Double.parseDouble(sugarPercent) > 100)
                    {
                        toasty("预估糖分必须为0～100范围内的数字");
                        return;
                    }
                }

                String weight = etWeight.getText().toString();
                if (StringUtils.isEmpty(weight)) {
                    toasty(etWeight.getHint().toString());
                    return;
                }
                if (Double.parseDouble(weight) < 0 || Double.parseDouble(weight) > 999)
                {
                    toasty("砍蔗重量必须为0～999范围内的数字");
                    return;
                }
                // The reason is read from etRemark, which the reason picker fills with the picked
                // label, so any picked reason passes unless the user clears the box after picking
                // "其他".
                if (StringUtils.isEmpty(etRemark.getText().toString())) {
                    toasty("请输入申请理由");
                    return;
                }
                trySubmit();
                break;
        }
    }

    /**
     * Turns each KeyValueDict into a picker row with its keyname as the text and the whole dict as
     * the value, then opens the picker; if the data is empty, an alert is shown instead.
     */
    private void fetchVarieties() {
        showDialog();
        HttpUtil.get("https://203.0.113.10:28687/", "share/dict/list?type=4", null, new ApiSubscriberCallBack<HttpResult<List<KeyValueDict>>>() {
            @Override
            public void onOk(HttpResult<List<KeyValueDict>> result) {
                closeDialog();
                if (result.isSuccess()) {
                    varietiesList = new ArrayList<>();
                    if (StringUtils.isNotEmpty(result.getData())) {
                        for (KeyValueDict varieties : result.getData()) {
                            varietiesList.add(new ActionSheetRowPicker.ListItem(varieties.getKeyname(), varieties));
                        }
                        showVarietiesPicker();
                    } else {
                        showAlert("未找到种植品种");
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    private void showVarietiesPicker() {
        // The current tag is passed so the picker can mark the variety already chosen.
        Utils.showSheetRowPicker(this, "种植品种", varietiesList, tvVarieties.getTag(), varieties -> {
            if (StringUtils.isNotEmpty(varieties)) {
                KeyValueDict v = (KeyValueDict) varieties.get(0);
                tvVarieties.setText(v.getKeyname());
                tvVarieties.setTag(v);
            }
        });
    }

    /**
     * The local file is shown as a preview at once, and the tag is set only when the upload
     * callback returns a non-null result. If the user submits before that, an empty string is sent
     * as cutTicketImg.
     */
    @Override
    protected void pickOnePhotoCallback(File photo) {
        super.pickOnePhotoCallback(photo);
        //加载图片
        GlideUtil.loadRoundImage(mActivity, photo.getPath(), R.mipmap.upload_photo_btn, 2, ivPhoto);
        //随后需要上传图片
        AppService.uploadFile(this, photo, (res) -> {
            if (StringUtils.isNotNull(res)) {
                ivPhoto.setTag(R.id.view_tag, ((UploadResult) res).getPath());
            }
        });
    }

    /**
     * Same pattern as fetchVarieties: each DictBean becomes a row labelled with its dictLabel; if
     * the data is empty, the remark box is also hidden.
     */
    private void fetchApplyReason() {
        showDialog();
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/cutTicketApply/getTicketDict", null, new ApiSubscriberCallBack<HttpResult<List<DictBean>>>() {
            @Override
            public void onOk(HttpResult<List<DictBean>> result) {
                closeDialog();
                if (result.isSuccess()) {
                    applyReasonList = new ArrayList<>();
                    if (StringUtils.isNotEmpty(result.getData())) {
                        for (DictBean apply : result.getData()) {
                            applyReasonList.add(new ActionSheetRowPicker.ListItem(apply.getDictLabel(), apply));
                        }
                        showApplyReasonPicker();
                    } else {
                        showAlert("未找到申请理由");
                        updateApplyReasonUI(false);
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    /**
     * Copies the picked label into etRemark, so the label itself is submitted as the reason. Only
     * the "其他" label reveals the box for free text, and picking any other label hides it again.
     */
    private void showApplyReasonPicker() {
        Utils.showSheetRowPicker(this, "申请理由", applyReasonList, tvRemark.getTag(), apply -> {
            if (StringUtils.isNotEmpty(apply)) {
                DictBean a = (DictBean) apply.get(0);
                tvRemark.setText(a.getDictLabel());
                etRemark.setText(a.getDictLabel());
                tvRemark.setTag(a);
                updateApplyReasonUI(tvRemark.getText().toString().equals("其他"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either picker leave the form unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 330) {
            // Request code 330 returns a LandParcel under "land"; its code fills the field row,
            // and its varieties fill the breed row.
            LandParcel field = (LandParcel) data.getSerializableExtra("land");
            tvField.setText(field.getParcelCode());
            tvField.setTag(field);
            addTextViewByIdAndStr(R.id.tv_ticket_apply_breed, field.getVarieties());
        } else if (requestCode == 390) {
            // Request code 390 returns the picked contract id as a string under "contractIds"; the
            // full contract is then fetched by that id.
            String contractId = data.getStringExtra("contractIds");
            fetchContractDetail(Long.parseLong(contractId));
        }
    }

    /**
     * Example: the season string "B,A" gives rows "B" and "A", which are sorted by text into ["A",
     * "B"], and "A" is shown by default. An empty season string leaves the list empty and clears
     * the text.
     */
    private void initPressSeason() {
        pressSeasonList = new ArrayList<>();
        if (StringUtils.isNotEmpty(contract.getPressSeason())) {
            String[] seasons = contract.getPressSeason().split(",");
            for (int i = 0; seasons != null && i < seasons.length; i++) {
                pressSeasonList.add(new ActionSheetRowPicker.ListItem(seasons[i], seasons[i]));
            }
            Collections.sort(pressSeasonList, (o1, o2) -> o1.getShowText().compareTo(o2.getShowText()) > 0 ? 1 : -1);
        }
        tvPressSeason.setText(StringUtils.isNotEmpty(pressSeasonList) ? pressSeasonList.get(0).getShowText() : "");
    }

    /**
     * Sends parcelId only when a parcel was picked, and sends weight and sugar percent as the raw
     * strings typed in. On success it closes with RESULT_OK for the screen that called open.
     */
    public void trySubmit() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("contractId", contract.getId());
        if (StringUtils.isNotNull(tvField.getTag())) {
            params.put("parcelId", ((LandParcel) tvField.getTag()).getId());
        }
        params.put("pressSeason", tvPressSeason.getText().toString());
        // The variety's valuename, not its displayed keyname, is sent, and the cast depends on the
        // confirm check having ensured a tag is set.
        params.put("varieties", ((KeyValueDict) tvVarieties.getTag()).getValuename());
        params.put("applyWeight", etWeight.getText().toString());
        params.put("caneSugarProportion", etSugarPercent.getText().toString());
        params.put("applyReason", etRemark.getText().toString());
        params.put("cutTicketImg", ivPhoto.getTag(R.id.view_tag) == null ? "" : ivPhoto.getTag(R.id.view_tag).toString());
        HttpUtil.post("https://203.0.113.10:28687/", "purchase/cutTicketApply/cutTicketApply", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    toasty("申请成功");
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError("purchase/cutTicketApply/cutTicketApply", e);
            }
        });
    }
}
