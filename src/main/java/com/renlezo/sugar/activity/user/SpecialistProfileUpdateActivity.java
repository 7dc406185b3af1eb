/*
 * Collects a specialist's profile (name, ID card number, city, company, job title, specialties,
 * type and certificate photos) and submits it as JSON. The type list is built in onCreate and the
 * city comes from a picker. Each choice stores its id as a view tag while the view shows its
 * label, and trySubmitProfile later reads those tags. The bottom button checks name, ID format and
 * area, then hands the number to tryValidIdCardNo. After a successful save, the returned user's
 * token and data replace the logged-in ones before the app goes to the main screen.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.os.Bundle;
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
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.user.FarmerUser;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.IdCardVerify;
import com.renlezo.sugar.utils.Utils;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 专家个人入驻信息完善
 */
public class SpecialistProfileUpdateActivity extends BaseProfileUpdateActivity {
    @BindView(R.id.et_reg_user_name)
    EditText etUserName;
    @BindView(R.id.et_reg_idcard_no)
    EditText etIdCardNo;
    @BindView(R.id.tv_reg_work_area)
    TextView tvArea;
    @BindView(R.id.et_reg_company_name)
    EditText etCompany;
    @BindView(R.id.et_reg_job_title)
    EditText etJobTitle;
    @BindView(R.id.et_reg_specialties)
    EditText etSpecialties;
    @BindView(R.id.tv_reg_specialist_type)
    TextView tvType;

    /**
     * Options for the type sheet; each pairs a label with the integer value that is stored in
     * tvType's tag and sent as type.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> typeItems;

    /**
     * roleId travels as an extra and is read back with getIntentLong when the profile is
     * submitted; 300 is the request code.
     */
    public static void open(BaseAppActivity activity, long roleId) {
        Intent intent = new Intent(activity, SpecialistProfileUpdateActivity.class);
        intent.putExtra("roleId", roleId);
        activity.forward(intent, 300);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "完善信息");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_specialist_profile_update;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        typeItems = new ArrayList<>();
        // Values 0, 1 and 2 must stay unique, because the picker callback finds the label by
        // comparing values.
        typeItems.add(new ActionSheetRowPicker.ListItem("农资专家", 0));
        typeItems.add(new ActionSheetRowPicker.ListItem("农机专家", 1));
        typeItems.add(new ActionSheetRowPicker.ListItem("肥料专家", 2));

        updatePhotoLayoutUI();
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        // Supplies the certificate-photo container through the getPhotoLayout hook.
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_reg_certificate_photos);
    }

    @OnClick({R.id.layout_reg_work_area, R.id.layout_reg_specialist_type, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) return;
        int id = view.getId();
        if (id == R.id.layout_reg_specialist_type) {
            // The current tag goes to the picker along with the items. The callback's first
            // element is the chosen value, cast to Integer; picking the second item gives 1, which
            // sets the text to its label and the tag to 1.
            Utils.showSheetRowPicker(SpecialistProfileUpdateActivity.this, "专家类型", typeItems, tvType.getTag(R.id.view_tag), (data) -> {
                if (StringUtils.isNotEmpty(data)) {
                    int value = (Integer) data.get(0);
                    for (ActionSheetRowPicker.ListItem item : typeItems) {
                        if (value == (Integer) item.getValue()) {
                            tvType.setText(item.getShowText());
                            tvType.setTag(R.id.view_tag, value);
                        }
                    }
                }
            });
        } else if (id == R.id.layout_reg_work_area) {
            new SSQPicker.DialogBuilder(mActivity)
                    .setTitle("选择地区")
                    .setPickFlag(SSQPicker.PickFlag.City)
                    .setProvinceFixed(true)
                    .setSSQPickerListener((province, city, district, item4, item5) -> {
                        if (StringUtils.isNotNull(province) && StringUtils.isNotNull(city)) {
                            tvArea.setTag(R.id.view_tag, city.getId());
                            tvArea.setText(city.getName());
                        }
                    }).create();
        } else if (id == R.id.tv_bottom_btn) {
            // Each failed check shows the field's own hint as the message and stops. Company, job
            // title, specialties and type are not checked here.
            if (StringUtils.isEmpty(etUserName.getText().toString())) {
                toasty(etUserName.getHint().toString());
                return;
            }
            if (StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                toasty(etIdCardNo.getHint().toString());
                return;
            }
            IdCardVerify idCardVerify = new IdCardVerify();
            // The format is checked locally before the number goes to tryValidIdCardNo; an empty
            // field never gets this far because of the check above.
            boolean isV = idCardVerify.verifyIdCard(etIdCardNo.getText().toString());
            if (!isV) {
                toasty("身份证格式错误");
                return;
            }
            // The area test reads the shown text, which the picker sets together with the city id
            // tag.
            if (StringUtils.isNull(tvArea.getText().toString())) {
                toasty(tvArea.getHint().toString());
                return;
            }
            tryValidIdCardNo(etIdCardNo.getText().toString());
        }
    }

    @Override
    public void trySubmitProfile() {
        showDialog();
        JSONObject params = new JSONObject();
        // city and type are the tag values, so they carry the picked ids rather than the shown
        // names; certificate holds the URLs from getUploadPhotoUrls.
        params.put("roleId", getIntentLong("roleId"));
        params.put("phone", LoginUserMgr.getInstance().getUserInfo().getPhone());
        params.put("name", etUserName.getText().toString());
        params.put("identity", etIdCardNo.getText().toString());
        params.put("expertise", etSpecialties.getText().toString());
        params.put("city", tvArea.getTag(R.id.view_tag));
        params.put("type", tvType.getTag(R.id.view_tag));
        params.put("company", etCompany.getText().toString());
        params.put("level", etJobTitle.getText().toString());
        params.put("certificate", getUploadPhotoUrls());
        ALog.i(params);
        // Unlike HttpUtil.post in the phone check, this request is built from its own base address
        // and path, and the params are sent serialized as a JSON body.
        RequestParams requestParams = HttpUtil.requestParams("https://203.0.113.10:28699/", "third/saveExpert");
        requestParams.setBodyContent(JSONObject.toJSONString(params));
        requestParams.setAsJsonContent(true);
        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult<FarmerUser>>() {
            @Override
            public void onOk(HttpResult<FarmerUser> httpResult) {
                closeDialog();
                if (httpResult.isSuccess()) {
                    FarmerUser farmerUser = httpResult.getData();
                    // The token is stored before the user info; both replace the current login
                    // before goMain leaves the screen.
                    LoginUserMgr.getInstance().setToken(farmerUser.getToken());
                    LoginUserMgr.getInstance().setUserInfo(farmerUser);
                    toasty("完善成功");
                    goMain();
                } else {
                    handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                handleHttpError("third/saveExpert", throwable);
            }
        });
    }
}
