/*
 * Edits an existing shipping address or creates a new one, depending on whether the caller passed
 * one in the data extra. initNaviHeadView reads that extra into editAddress, and onCreate prefills
 * the form from it. The chosen region is kept as three name fields plus an area id stored as a tag
 * on the region label. onBtnClick validates the form and calls trySubmit, which posts every field
 * and closes the screen with RESULT_OK on success.
 */
package com.renlezo.sugar.activity.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.user.ShippingAddress;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.HashMap;

/**
 * 收货地址编辑 页
 */
public class ShippingAddressEditActivity extends BaseAppActivity {

    /**
     * Starts this screen for a result with request code 300; a null addressData opens it in create
     * mode.
     */
    public static void open(BaseAppActivity act, ShippingAddress addressData) {
        Intent intent = new Intent(act, ShippingAddressEditActivity.class);
        intent.putExtra("data", addressData);
        act.forward(intent, 300);
    }

    @BindView(R.id.et_address_username)
    EditText etUserName;
    @BindView(R.id.et_address_mobile)
    EditText etMobile;
    @BindView(R.id.tv_address_ssq)
    TextView tvSSQ;     //省市区
    @BindView(R.id.et_address_info)
    EditText etAddress; //详细地址
    /**
     * Region names sent as province, city and region; they are set only from the address being
     * edited or from a complete picker selection.
     */
    private String province;  //省
    private String city;      //市
    private String county;    //区

    private boolean isDefaultAddress;  //是否默认地址
    private ShippingAddress editAddress;  //编辑的地址(可能为空)

    @Override
    protected void initNaviHeadView() {
        // editAddress is assigned only here, so the prefill in onCreate and the id and toast text
        // in trySubmit depend on this having run first.
        editAddress = (ShippingAddress) getIntentSerializable("data");
        String title = StringUtils.isNotNull(editAddress) ? "编辑收货地址" : "新建收货地址";
        addTextViewByIdAndStr(R.id.navi_title_txt, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StringUtils.isNotNull(editAddress)) {
            etUserName.setText(editAddress.getName());
            etMobile.setText(editAddress.getPhoneNumber());
            province = editAddress.getProvince();
            city = editAddress.getCity();
            county = editAddress.getRegion();
            tvSSQ.setText(String.format("%s%s%s", province, city, county));
            // The area id travels as a view tag rather than a field; trySubmit reads it back as
            // areaId, and for a new address it stays empty until the picker is used.
            tvSSQ.setTag(R.id.view_tag, editAddress.getAreaId());
            etAddress.setText(editAddress.getDetailAddress());
            // Only a defaultStatus of 1 counts as default; any other value leaves the box
            // unchecked.
            isDefaultAddress = (editAddress.getDefaultStatus() == 1);
        }
        // Runs in both modes so the icon matches isDefaultAddress, which starts false for a new
        // address.
        updateDefaultBtn();
    }

    public String getUserName() {
        return etUserName.getText().toString();
    }

    public String getMobile() {
        return etMobile.getText().toString();
    }

    public String getAddress() {
        return etAddress.getText().toString();
    }

    //更新设置默认地址按钮
    private void updateDefaultBtn() {
        int checkResId = isDefaultAddress ? R.mipmap.icon_checked : R.mipmap.icon_uncheck;
        TextView tvSetDefaultBtn = (TextView) ViewFindUtils.find(this, R.id.tv_address_set_default_btn);
        tvSetDefaultBtn.setCompoundDrawablesWithIntrinsicBounds(checkResId, 0, 0, 0);
    }

    @OnClick({R.id.tv_address_submit_btn, R.id.tv_address_set_default_btn, R.id.tv_address_ssq})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_address_submit_btn:
                // Checks run in the order name, mobile, region label, detail address, and only the
                // first empty one is reported, using the field's hint as the message for the first
                // two.
                if (StringUtils.isEmpty(getUserName())) {
                    toasty(etUserName.getHint().toString());
                    return;
                } else if (StringUtils.isEmpty(getMobile())) {
                    toasty(etMobile.getHint().toString());
                    return;
                } else if (StringUtils.isEmpty(tvSSQ.getText().toString())) {
                    toasty("请选择省市区");
                    return;
                } else if (StringUtils.isEmpty(getAddress())) {
                    toasty("请输入地址详细信息");
                    return;
                } else trySubmit();
                break;
            case R.id.tv_address_set_default_btn:
                // Toggles local state only; nothing is sent until submit.
                isDefaultAddress = !isDefaultAddress;
                updateDefaultBtn();
                break;
            case R.id.tv_address_ssq:
                new SSQPicker.DialogBuilder(mActivity).setTitle("选择地区").setProvinceFixed(false)
                        .setSSQPickerListener((province, city, county, street, village) -> {
                            // A pick is accepted only when province, city and county are all
                            // present; street and village are ignored, and a partial pick leaves
                            // the previous region untouched.
                            if (StringUtils.isNotNull(province) && StringUtils.isNotNull(city) && StringUtils.isNotNull(county)) {
                                this.province = province.getName();
                                this.city = city.getName();
                                this.county = county.getName();
                                tvSSQ.setTag(R.id.view_tag, Long.valueOf(county.getId())); //设置区级id到view中
                                // The label gets only city plus county, e.g. cityA and countyB
                                // show as cityAcountyB, whereas the prefill in onCreate also puts
                                // the province first.
                                addTextViewByIdAndStr(R.id.tv_address_ssq, String.format("%s%s", this.city, this.county));
                            }
                        }).create();
                break;
        }
    }

    private void trySubmit() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>(10);
        // The id is sent only when editing, so a new address goes out without one.
        if (StringUtils.isNotNull(editAddress)) {  //编辑，添加id参数
            params.put("id", editAddress.getId());
        }
        params.put("memberId", LoginUserMgr.getInstance().getUserId());
        params.put("province", province);
        params.put("city", city);
        params.put("region", county);
        params.put("areaId", tvSSQ.getTag(R.id.view_tag));
        params.put("name", getUserName());
        params.put("phoneNumber", getMobile());
        params.put("detailAddress", getAddress());
        // Sent as 1 or 0, the same encoding onCreate reads back.
        params.put("defaultStatus", isDefaultAddress ? 1 : 0);
        HttpUtil.post("https://203.0.113.10:8083/api/", "address/save", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    toasty(StringUtils.isNotNull(editAddress) ? "修改成功" : "新增成功");
                    setResult(RESULT_OK);
                    goBack();
                } else handleHttpResp(result);
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_edit;
    }
}
