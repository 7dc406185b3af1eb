/*
 * Finds a sugarcane farmer by name on the server and fills the contract's party B and signing
 * party from the chosen record. The name input's search key and the bottom button both call
 * searchFarmer, which sends a GET with the typed name. A non-empty reply opens a FarmerPicker, and
 * picking a farmer writes the inputs, the farmer id and the address. confirm then copies the
 * inputs into the contract and returns it under "data" with RESULT_OK. No RESULT_OK is set unless
 * a farmer is picked.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.SugarFarmer;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.FarmerPicker;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     desc  : 乙方信息录入
 * </pre>
 */
public class ContractYiInputActivity extends BaseAppActivity implements TextWatcher {
    @BindView(R.id.et_contract_yi_name)
    EditText etName;
    @BindView(R.id.et_contract_yi_idcard_no)
    EditText etIdCardNo;
    @BindView(R.id.et_contract_yi_user_mobile)
    EditText etUserMobile;

    /**
     * Contract passed in by open; the picker callback and confirm both write into it, and it is
     * returned whole.
     */
    private ContractBean data;

    /**
     * @param activity activity
     * @param data     合同信息
     */
    public static void open(BaseAppActivity activity, ContractBean data) {
        Intent intent = new Intent(activity, ContractYiInputActivity.class);
        intent.putExtra("contract", data);
        activity.forward(intent, 111);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "乙方信息");
        // The bottom button is labelled as a search action on this screen, not a finish action.
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "搜索");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_yi_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ContractBean) getIntentSerializable("contract");
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }
        etName.setText(data.getPartyBName());
        etIdCardNo.setText(data.getPartyBIdCard());
        etUserMobile.setText(data.getPartyBLegalManPhone());
        etUserMobile.addTextChangedListener(this);
        etName.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled: the keyboard is hidden first, then the
            // search runs and returning true consumes the event. Any other action returns false
            // and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ((InputMethodManager) etName.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchFarmer();
                return true;
            }
            return false;
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) return;
        if (view.getId() == R.id.tv_bottom_btn) {
            searchFarmer();
        }
    }

    // 搜索蔗农信息
    private void searchFarmer() {
        // The name is the only search key, so an empty name shows the input's hint as a toast and
        // sends no request.
        if (StringUtils.isEmpty(etName.getText().toString())) {
            toasty(etName.getHint().toString());
            return;
        }
        // onOk closes the progress dialog opened here as its first step.
        showDialog();

        // A capacity of 1 matches the single query parameter.
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("name", etName.getText().toString());
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarcaneFarmers/list/farmersNameAndID", params, new ApiSubscriberCallBack<HttpResult<List<SugarFarmer>>>() {
            @Override
            public void onOk(HttpResult<List<SugarFarmer>> result) {
                ContractYiInputActivity.this.closeDialog();
                if (result.isSuccess()) {
                    // This local list shadows the data field, which is why the field is reached
                    // below as ContractYiInputActivity.this.data.
                    List<SugarFarmer> data = result.getData();
                    // A successful reply with an empty list ends at an alert and leaves the
                    // contract untouched.
                    if (StringUtils.isEmpty(data)) {
                        ContractYiInputActivity.this.showAlert("未找到蔗农信息");
                    } else {
                        // Passes the contract's current farmer id to the picker as the selected
                        // farmer, so a repeat search starts from the earlier pick.
                        new FarmerPicker.DialogBuilder(ContractYiInputActivity.this.mActivity)
                                .setDatas(data)
                                .setSelectedFarmerId(ContractYiInputActivity.this.data.getFarmerId())
                                .setOnFarmerPickerListener(farmer -> {
                                    etName.setText(farmer.getNickname());
                                    etUserMobile.setText(farmer.getPhone());
                                    etIdCardNo.setText(farmer.getIdCard());

                                    ContractYiInputActivity.this.data.setFarmerId(farmer.getId());
                                    // The address joins area and street text with no separator,
                                    // and a missing part counts as empty: area "A" and address "B"
                                    // give "AB", and both missing give "".
                                    ContractYiInputActivity.this.data.setPartyBAddress(String.format("%s%s",
                                            StringUtils.isNotEmpty(farmer.getFullArea()) ? farmer.getFullArea() : "",
                                            StringUtils.isNotEmpty(farmer.getFullAddress()) ? farmer.getFullAddress() : ""));
                                    // Picking a farmer ends the screen at once, so confirm reads
                                    // back the three inputs filled just above without giving the
                                    // user a chance to edit them.
                                    ContractYiInputActivity.this.confirm();
                                })
                                .create();
                    }
                } else {
                    // Non-success replies go to handleHttpResp, and network errors go to
                    // handleHttpError in onFail.
                    ContractYiInputActivity.this.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ContractYiInputActivity.this.handleHttpError(e);
            }
        });
    }

    // 确认
    private void confirm() {
        // The typed name fills the signing party, party B and legal representative names. The ID
        // card goes to both the signing party and party B, and the mobile goes to the legal
        // representative's phone.
        data.setSignObjName(etName.getText().toString());
        data.setSignObjIdCard(etIdCardNo.getText().toString());
        data.setPartyBName(etName.getText().toString());
        data.setPartyBIdCard(etIdCardNo.getText().toString());
        data.setPartyBLegalMan(etName.getText().toString());
        data.setPartyBLegalManPhone(etUserMobile.getText().toString());

        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(Activity.RESULT_OK, intent);
        goBack();
    }
}
