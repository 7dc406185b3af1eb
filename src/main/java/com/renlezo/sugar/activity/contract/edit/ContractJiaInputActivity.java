/*
 * Collects party A details for a contract. The caller passes a ContractBean in the "contract"
 * extra, and onCreate fills eight edit boxes from it. If the name is still empty, onCreate asks
 * the server for the party A company to prefill the name, credit code and factory id. onBtnClick
 * requires the name and code, copies all eight boxes back into the bean and returns it under
 * "data" with RESULT_OK. The bean is the shared state: both the network callback and the button
 * write into it.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.SugarFactory;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

/**
 * 甲方信息录入
 */
public class ContractJiaInputActivity extends BaseAppActivity {


    @BindView(R.id.et_contract_jia_name) EditText etName;
    @BindView(R.id.et_contract_jia_code) EditText etCode;
    @BindView(R.id.et_contract_jia_user_name) EditText etUserName;
    @BindView(R.id.et_contract_jia_user_mobile) EditText etUserMobile;
    @BindView(R.id.et_contract_jia_address) EditText etAddress;
    @BindView(R.id.et_contract_jia_agent_user_name) EditText etAgentUserName;
    @BindView(R.id.et_contract_jia_agent_user_phone) EditText etAgentUserPhone;
    @BindView(R.id.et_contract_jia_agent_user_address) EditText etAgentUserAddress;


    /**
     * Never null after onCreate. The lookup callback sets only the factory id here, and the other
     * fields wait for the finish button.
     */
    private ContractBean data;


    public static void open(BaseAppActivity activity, ContractBean data) {
        Intent intent = new Intent(activity, ContractJiaInputActivity.class);
        intent.putExtra("contract", data);
        activity.forward(intent, 0x6e);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_jia_input;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "甲方信息");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives an empty bean, which also makes the name box empty and triggers
        // the lookup below.
        data = (ContractBean) getIntentSerializable("contract");
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }

        etName.setText(data.getPartyAName());
        etCode.setText(data.getPartyACreditCode());
        etUserName.setText(data.getPartyALegalMan());
        etUserMobile.setText(data.getPartyALegalManPhone());
        etAddress.setText(data.getPartyAAddress());
        etAgentUserName.setText(data.getPartyAAgent());
        etAgentUserPhone.setText(data.getPartyAAgentPhone());
        etAgentUserAddress.setText(data.getPartyAAgentAddress());

        // Tests the box after setText rather than the bean, so both a null and an empty name start
        // the lookup.
        if (StringUtils.isEmpty(etName.getText().toString())) {
            fetchUserFactory();
        }
    }

    private void fetchUserFactory() {
        // The progress dialog shown here is closed at the start of onOk, whether the result
        // succeeded or not.
        showDialog();
        // Sends no query parameters. The response body is expected to hold a single SugarFactory.
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/getPartA", null,
                new ApiSubscriberCallBack<HttpResult<SugarFactory>>() {
                    @Override
                    public void onOk(HttpResult<SugarFactory> result) {
                        closeDialog();
                        if (result.isSuccess()) {
                            SugarFactory newFactory = result.getData();
                            // Overwrites whatever the user may already have typed in the name and
                            // code boxes. Only the factory id goes straight into the bean.
                            etName.setText(newFactory.getCompanyName());
                            etCode.setText(newFactory.getSocialCreditCode());
                            data.setSugarFactoryId(newFactory.getId());
                        } else {
                            // A response that arrives but is not successful goes to the shared
                            // handler, and the boxes stay as they were.
                            handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        handleHttpError(throwable);
                    }
                });
    }


    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) return;

        if (v.getId() == R.id.tv_bottom_btn) {
            // Name and code are required. The hint of each box is reused as the toast text, so
            // changing a hint changes the prompt. The other six boxes may be left empty.
            if (StringUtils.isEmpty(etName.getText().toString())) {
                toasty(etName.getHint().toString());
                return;
            }
            if (StringUtils.isEmpty(etCode.getText().toString())) {
                toasty(etCode.getHint().toString());
                return;
            }
            // Only reached after both checks pass, so a rejected tap leaves the bean untouched.
            data.setPartyAName(etName.getText().toString());
            data.setPartyACreditCode(etCode.getText().toString());
            data.setPartyAAddress(etAddress.getText().toString());
            data.setPartyALegalMan(etUserName.getText().toString());
            data.setPartyALegalManPhone(etUserMobile.getText().toString());
            data.setPartyAAgent(etAgentUserName.getText().toString());
            data.setPartyAAgentPhone(etAgentUserPhone.getText().toString());
            data.setPartyAAgentAddress(etAgentUserAddress.getText().toString());

            // The caller reads the bean under "data"; it is the same object received in
            // "contract", updated in place.
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

}
