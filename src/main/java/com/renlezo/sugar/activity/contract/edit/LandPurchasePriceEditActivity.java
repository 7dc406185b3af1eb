/*
 * Sets the purchase price and remark of one land parcel and returns the parcel to the caller. open
 * passes the LandParcel under "data", and onCreate shows its parcel code, current price and
 * remark. The bottom button requires a price, writes the price and remark back, and returns the
 * parcel under the same "data" key with RESULT_OK.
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
import com.renlezo.sugar.bean.contract.LandParcel;

/**
 * <pre>
 *     desc  : 设置收地块的收购价
 * </pre>
 */
public class LandPurchasePriceEditActivity extends BaseAppActivity {
    @BindView(R.id.et_land_purchase_price)
    EditText etPurchasePrice;
    @BindView(R.id.et_land_purchase_price_remark)
    EditText etRemark;

    private LandParcel data;

    public static void open(BaseAppActivity activity, LandParcel data) {
        Intent intent = new Intent(activity, LandPurchasePriceEditActivity.class);
        intent.putExtra("data", data);
        // Request code 300 sets this result apart from codes 111 and 113, which the contract
        // screens in this package use.
        activity.forward(intent, 300);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "地块收购价格");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_land_purchase_price_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (LandParcel) getIntentSerializable("data");
        // Without a parcel extra a blank LandParcel stands in, so the code label and the inputs
        // show empty values.
        if (StringUtils.isNull(data)) {
            data = new LandParcel();
        }
        // The parcel code is only shown and never read back, so the returned parcel keeps its
        // original code.
        addTextViewByIdAndStr(R.id.tv_land_code, data.getParcelCode());
        etPurchasePrice.setText(data.getPurchasePrice());
        etRemark.setText(data.getRemark());
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) return;
        if (view.getId() == R.id.tv_bottom_btn) {
            // Only the price is required, and its hint is shown as the toast, so the layout must
            // give it a hint. The remark may be left empty and is then saved as "".
            if (StringUtils.isEmpty(etPurchasePrice.getText().toString())) {
                toasty(etPurchasePrice.getHint().toString());
                return;
            }
            // The price is stored as the text typed, with no numeric check.
            data.setPurchasePrice(etPurchasePrice.getText().toString());
            data.setRemark(etRemark.getText().toString());
            Intent result = new Intent();
            result.putExtra("data", data);
            setResult(Activity.RESULT_OK, result);
            goBack();
        }
    }
}
