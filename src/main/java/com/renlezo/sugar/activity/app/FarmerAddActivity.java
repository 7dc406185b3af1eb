/*
 * Form for adding a sugarcane farmer ("sugarcaneGrower" role) with name, ID card number, mobile, a
 * village-level area and bank details. Tapping the area row opens a picker whose complete
 * five-level choice is kept in fields and shown as text. The bottom button validates the inputs in
 * a fixed order and passes the ID number to the inherited tryValidIdCardNo. trySubmitProfile,
 * overriding the base hook, turns the fields into a JSON body, posts it to user/addMember, and on
 * success returns RESULT_OK to the caller.
 */
package com.renlezo.sugar.activity.app;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.user.BaseProfileUpdateActivity;
import com.renlezo.sugar.bean.user.FarmerUser;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.IdCardVerify;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.widgets.SSQPicker;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增蔗农
 */
public class FarmerAddActivity extends BaseProfileUpdateActivity {

    @BindView(R.id.et_farmer_name)
    EditText etUserName;

    @BindView(R.id.et_farmer_idcard_no)
    EditText etIdCardNo;

    @BindView(R.id.et_farmer_mobile)
    EditText etMobile;

    @BindView(R.id.tv_farmer_area)
    TextView tvArea;

    @BindView(R.id.et_farmer_bank)
    EditText etBank;

    @BindView(R.id.et_farmer_bank_account)
    EditText etBankAccount;

    /**
     * Last complete picker selection. These stay null until a selection with all five levels
     * arrives, and trySubmitProfile reads their ids.
     */
    private SSQPicker.SSQItem province, city, county, town, hamlet;

    @Override
    protected LinearLayout getPhotoLayout() {
        // Returns null, so this form gives the base class no photo container.
        return null;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "新增蔗农");
    }

    @OnClick({R.id.layout_farmer_area, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Drops rapid repeat taps on either view.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_farmer_area:
                //选择地区
                new SSQPicker.DialogBuilder(mActivity).setTitle("选择地区").setProvinceFixed(true).setPickFlag(SSQPicker.PickFlag.Hamlet).setSSQPickerListener((selProvince, selCity, selCounty, selTown, selHamlet) -> {
                    if (StringUtils.isNotNull(selProvince) && StringUtils.isNotNull(selCity) && StringUtils.isNotNull(selCounty) && StringUtils.isNotNull(selTown) && StringUtils.isNotNull(selHamlet)) {
                        province = selProvince;
                        city = selCity;
                        county = selCounty;
                        town = selTown;
                        hamlet = selHamlet;
                        // Concatenates city, county, town and hamlet names with no separator,
                        // leaving out the fixed province. For example, "A", "B", "C" and "D" show
                        // as "ABCD". This text is later sent as fullArea.
                        tvArea.setText(String.format("%s%s%s%s", city.getName(), county.getName(), town.getName(), hamlet.getName()));
                    }
                }).create();
                break;

            case R.id.tv_bottom_btn:
                // Checks run in order: the three required fields must be non-empty, with the
                // field's hint as the message, then the ID format, then the mobile length. The
                // first failure shows a toast and stops. Area and bank fields are optional.
                if (StringUtils.isEmpty(etUserName.getText().toString())) {
                    toasty(etUserName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                    toasty(etIdCardNo.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etMobile.getText().toString())) {
                    toasty(etMobile.getHint().toString());
                    return;
                }
                if (!new IdCardVerify().verifyIdCard(etIdCardNo.getText().toString())) {
                    toasty("身份证格式错误");
                    return;
                }

                // Only the length is checked, so any 11-character entry passes.
                if(etMobile.getText().toString().length() != 11){
                    toasty("手机号格式错误");
                    return;
                }
                // Submission is not started here. The ID number is handed to the inherited
                // tryValidIdCardNo.
                tryValidIdCardNo(etIdCardNo.getText().toString());
                break;
        }
    }

    @Override
    public void trySubmitProfile() {
        // The dialog is closed in onOk before the result is checked.
        showDialog();
        // 提交到服务器

        JSONObject json = new JSONObject();
        // The role id is looked up by the "sugarcaneGrower" key.
        json.put("roleId",UserService.getAppRoleId("sugarcaneGrower"));//蔗农
        json.put("phone",etMobile.getText().toString());
        json.put("nickname",etUserName.getText().toString());
        json.put("idCard",etIdCardNo.getText().toString());
        // Area ids are null when no complete area has been picked.
        json.put("city", StringUtils.isNotNull(city) ? city.getId(): null);
        json.put("county",StringUtils.isNotNull(county) ? county.getId() : null);
        json.put("town",StringUtils.isNotNull(town) ? town.getId() : null);
        json.put("hamlet",StringUtils.isNotNull(hamlet) ?  hamlet.getId() : null);
        // Sends the displayed area text, not a value rebuilt from the ids.
        json.put("fullArea",tvArea.getText().toString());
        json.put("bankOfDeposit",etBank.getText().toString());
        json.put("bankId",etBankAccount.getText().toString());
        ALog.i(json);
        // The request targets the relative path user/addMember, and the JSON string becomes the
        // body, flagged as JSON content.
        RequestParams params = HttpUtil.requestParams("user/addMember");
        params.setBodyContent(JSONObject.toJSONString(json));
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult<FarmerUser>>() {
            @Override
            public void onOk(HttpResult<FarmerUser> retData) {
                closeDialog();

                if (retData.isSuccess()) {
                    toasty("提交成功");

                    // RESULT_OK lets the caller react. FarmerListActivity reloads its list when it
                    // sees this result for request code 300.
                    setResult(Activity.RESULT_OK);
                    goBack();
                } else {
                    // On a non-success result, the response goes to the inherited handler and the
                    // form stays open.
                    handleHttpResp(retData);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Network or parse failures are reported together with the endpoint path.
                handleHttpError("user/addMember", e);
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_farmer_add;
    }
}
