/*
 * Lets the user edit a contract's three purchase prices (common, excellent and eliminate) and
 * hands the edited contract back to the caller. A caller starts it through open, which puts the
 * ContractBean under the "contract" extra. onCreate copies the three prices into the inputs. The
 * bottom button copies them back and returns the bean under the "data" extra with RESULT_OK. No
 * field is checked, so an empty input is saved as an empty string.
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
 *     desc  : 合同收购信息编辑
 * </pre>
 */
public class ContractPurchaseInputActivity extends BaseAppActivity {
    @BindView(R.id.et_contract_common_product_price)
    EditText etCommonPrice;
    @BindView(R.id.et_contract_good_product_price)
    EditText etGoodPrice;
    @BindView(R.id.et_contract_knockout_product_price)
    EditText etKnockoutPrice;

    /**
     * Contract being edited; it is returned whole, so fields this screen does not touch go back as
     * they arrived.
     */
    private ContractBean data;

    /**
     * @param activity activity
     * @param data     合同信息
     */
    public static void open(BaseAppActivity activity, ContractBean data) {
        Intent intent = new Intent(activity, ContractPurchaseInputActivity.class);
        intent.putExtra("contract", data);
        // The opener's result handler sees request code 113; the party B screens in this package
        // use 111 and the land price screen uses 300.
        activity.forward(intent, 113);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "收购信息");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_purchase_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ContractBean) getIntentSerializable("contract");
        // With no contract extra a blank bean is used, so the getters here and the setters on
        // click never run on null.
        if (StringUtils.isNull(data)) {
            data = new ContractBean();
        }
        etCommonPrice.setText(data.getCommonPurchasePrice());
        etGoodPrice.setText(data.getExcellentPurchasePrice());
        etKnockoutPrice.setText(data.getEliminatePurchasePrice());
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Ignores repeated taps, on top of the debouncing listener that the view binding installs.
        if (XClickUtil.isFastDoubleClick(view)) return;
        if (view.getId() == R.id.tv_bottom_btn) {
            // Prices stay as the raw text typed, so "3.5" is stored as "3.5", with no parsing or
            // range check.
            data.setCommonPurchasePrice(etCommonPrice.getText().toString());
            data.setExcellentPurchasePrice(etGoodPrice.getText().toString());
            data.setEliminatePurchasePrice(etKnockoutPrice.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(Activity.RESULT_OK, intent);
            goBack();
        }
    }
}
