/*
 * Edits a contract's party B details and returns the updated contract. Eight text inputs cover the
 * name, ID card number, legal representative with phone, address, and agent with phone and
 * address. open passes the ContractBean under "contract", and onCreate fills the inputs from it.
 * The bottom button validates, writes all eight values back and returns the bean under "data" with
 * RESULT_OK. Only the name and the ID card number are required.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.app.Activity;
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

/**
 * <pre>
 *     desc  : 乙方信息
 * </pre>
 */
public class ContractYiEditActivity extends BaseAppActivity {
    @BindView(R.id.et_contract_yi_name)
    EditText etName;
    @BindView(R.id.et_contract_yi_idcard_no)
    EditText etIdCardNo;
    @BindView(R.id.et_contract_yi_user_name)
    EditText etUserName;
    @BindView(R.id.et_contract_yi_user_mobile)
    EditText etUserMobile;
    @BindView(R.id.et_contract_yi_address)
    EditText etAddress;
    @BindView(R.id.et_contract_yi_agent_user_name)
    EditText etAgentUserName;
    @BindView(R.id.et_contract_yi_agent_user_phone)
    EditText etAgentUserPhone;
    @BindView(R.id.et_contract_yi_agent_user_address)
    EditText etAgentUserAddress;

    private ContractBean data;

    /**
     * @param activity activity
     * @param data     合同信息
     */
    public static void open(BaseAppActivity activity, ContractBean data) {
        Intent intent = new Intent(activity, ContractYiEditActivity.class);
        intent.putExtra("contract", data);
        // Request code 111 is also used by ContractYiInputActivity, which returns its result under
        // the same "data" key.
        activity.forward(intent, 111);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "乙方信息");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_yi_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ContractBean) getIntentSerializable("contract");
        // A missing extra falls back to a blank contract, so the inputs below show empty text
        // instead of failing on null.
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }
        etName.setText(data.getPartyBName());
        etIdCardNo.setText(data.getPartyBIdCard());
        // etUserName and etUserMobile hold the legal representative's name and phone, not the
        // agent's.
        etUserName.setText(data.getPartyBLegalMan());
        etUserMobile.setText(data.getPartyBLegalManPhone());
        etAddress.setText(data.getPartyBAddress());
        etAgentUserName.setText(data.getPartyBAgent());
        etAgentUserPhone.setText(data.getPartyBAgentPhone());
        etAgentUserAddress.setText(data.getPartyBAgentAddress());
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) return;
        if (view.getId() == R.id.tv_bottom_btn) {
            // Each required-field check shows that input's hint as the toast and stops, so nothing
            // is written back until both name and ID card are filled. The layout must give both
            // inputs a hint, because getHint().toString() is used as the message.
            if (StringUtils.isEmpty(etName.getText().toString())) {
                toasty(etName.getHint().toString());
                return;
            }
            if (StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                toasty(etIdCardNo.getHint().toString());
                return;
            }
            // Optional fields are copied even when empty, so clearing an input on this screen
            // clears the stored value.
            data.setPartyBName(etName.getText().toString());
            data.setPartyBIdCard(etIdCardNo.getText().toString());
            data.setPartyBAddress(etAddress.getText().toString());
            data.setPartyBLegalMan(etUserName.getText().toString());
            data.setPartyBLegalManPhone(etUserMobile.getText().toString());
            data.setPartyBAgent(etAgentUserName.getText().toString());
            data.setPartyBAgentPhone(etAgentUserPhone.getText().toString());
            data.setPartyBAgentAddress(etAgentUserAddress.getText().toString());

            // The result carries the whole bean, so fields this screen does not show come back
            // unchanged.
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(Activity.RESULT_OK, intent);
            goBack();
        }
    }
}
