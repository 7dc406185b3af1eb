/*
 * Edits the breach-of-contract percentages on a ContractBean and hands the updated bean back to
 * the caller. open passes the bean in the "contract" extra. onCreate reads it back, or starts from
 * an empty bean, and copies five of its fields into the edit boxes. onBtnClick writes the boxes
 * back into the same bean and returns it under the "data" extra with RESULT_OK. The right-hand
 * text button in the navigation bar opens a separate remark screen.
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
import com.renlezo.sugar.activity.contract.detail.ContractBreachRemarkActivity;
import com.renlezo.sugar.bean.contract.ContractBean;

/**
 * 违约责任编辑
 */
public class ContractBreachInputActivity extends BaseAppActivity {


    @BindView(R.id.et_contract_jia_overdue_price_percent) EditText etOverdue;
    @BindView(R.id.et_contract_jia_delay_price_percent) EditText etDelay;
    @BindView(R.id.et_contract_jia_settlement_price_percent) EditText etSettlement;
    @BindView(R.id.et_contract_yi_transfer_percent) EditText etTransfer;
    @BindView(R.id.et_contract_yi_fell_price_percent) EditText etFell;

    /**
     * Set in onCreate and never null afterwards, so onBtnClick can write into it without a check.
     */
    private ContractBean data;


    public static void open(BaseAppActivity activity, ContractBean data) {
        Intent intent = new Intent(activity, ContractBreachInputActivity.class);
        intent.putExtra("contract", data);
        // The caller gets the edited bean back under "data", not under the "contract" key used
        // here.
        activity.forward(intent, 0x71);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_breach_input;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "违约责任");
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "说明");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");

        // Hides the image button in the right-hand slot and shows the text button labelled above
        // in its place.
        hideViewId(R.id.navi_right_img_btn, true);
        showViewById(R.id.navi_right_txt_btn);
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        forward(ContractBreachRemarkActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the screen uses a fresh bean. Its null fields then show as
        // empty boxes.
        data = (ContractBean) getIntentSerializable("contract");
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }

        etOverdue.setText(data.getPartyAWyYq());
        etDelay.setText(data.getPartyAWyYw());
        etSettlement.setText(data.getPartyAWyJk());
        etTransfer.setText(data.getPartyBWyTlzr());
        etFell.setText(data.getPartyBWySzks());
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View v) {
        // Drops a tap that follows another too quickly, so the result is not set and the screen
        // not closed twice.
        if (XClickUtil.isFastDoubleClick(v)) return;

        if (v.getId() == R.id.tv_bottom_btn) {
            // Each value is stored as the raw typed text. An empty box stores an empty string over
            // whatever the bean held.
            data.setPartyAWyYq(etOverdue.getText().toString());
            data.setPartyAWyYw(etDelay.getText().toString());
            data.setPartyAWyJk(etSettlement.getText().toString());
            data.setPartyBWyTlzr(etTransfer.getText().toString());
            data.setPartyBWySzks(etFell.getText().toString());

            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

}
