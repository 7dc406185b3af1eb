/*
 * Driver profile completion form. The user picks a sugar factory on another screen, an area from a
 * region picker, a vehicle type from a server-loaded list, and a vehicle photo that is uploaded
 * right away. These choices are stored as view tags and fields, which the bottom button validates
 * in order. It then hands the ID card number to tryValidIdCardNo. Once that check, or the phone
 * verification it falls back to, succeeds, trySubmitProfile builds a JSON body from the stored
 * state and posts it. The returned token and user info are saved before going to the main screen.
 */
package com.renlezo.sugar.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.IdNameBean;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.bean.contract.SugarFactory;
import com.renlezo.sugar.bean.user.DriverUser;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.IdCardVerify;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;
import com.renlezo.sugar.widgets.SSQPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 司机用户完善个人资料页面
 */
public class DriverProfileUpdateActivity extends BaseProfileUpdateActivity {

    /** 所属糖厂 */
    @BindView(R.id.tv_reg_factory_name)
    TextView tvFactoryName;
    @BindView(R.id.et_reg_name)
    EditText etUserName;
    @BindView(R.id.et_reg_idcard_no)
    EditText etIdCardNo;
    /** 经营地点 */
    @BindView(R.id.tv_reg_work_area)
    TextView tvWorkArea;
    /** 详细地址 */
    @BindView(R.id.et_reg_address)
    EditText etAddress;
    /** 车辆类型 */
    @BindView(R.id.tv_reg_vehicle_type)
    TextView tvVehicleType;
    /** 核载重量 */
    @BindView(R.id.et_reg_vehicle_load_weight)
    EditText etVehicleLoadWeight;
    @BindView(R.id.et_reg_vehicle_no)
    EditText etVehicleNo;
    /** 车辆照片 */
    @BindView(R.id.iv_reg_vehicle_photo)
    ImageView ivPhoto;

    /**
     * 车辆类型列表
     */
    private ArrayList<ActionSheetRowPicker.ListItem> vehicleTypeList;

    /** 省 */
    private SSQPicker.SSQItem province;
    /** 市 */
    private SSQPicker.SSQItem city;
    /** 县 */
    private SSQPicker.SSQItem county;

    /**
     * Starts this screen for result with request code 300. The role id travels as the "roleId"
     * extra and is read back in trySubmitProfile.
     */
    public static void open(BaseAppActivity act, long roleId) {
        Intent intent = new Intent(act, DriverProfileUpdateActivity.class);
        intent.putExtra("roleId", roleId);
        act.forward(intent, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_driver_profile_update;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "完善信息");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    /**
     * Returns null: the single vehicle photo is handled through ivPhoto and pickOnePhotoCallback,
     * not a photo layout.
     */
    @Override
    protected LinearLayout getPhotoLayout() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.layout_reg_factory, R.id.layout_reg_work_area, R.id.layout_reg_vehicle_type,
            R.id.tv_bottom_btn, R.id.iv_reg_vehicle_photo})
    public void onBtnClick(View v) {
        // Ignores a click the utility reports as a fast repeat, before any branch runs.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_reg_vehicle_photo:
                pickOnePhoto();
                break;
            case R.id.layout_reg_factory:
                // Code 300 is handled in onActivityResult, which reads a "factory" extra from the
                // result.
                forward(FactoryListActivity.class, 300);
                break;
            case R.id.layout_reg_work_area:
                (new SSQPicker.DialogBuilder(mActivity))
                        .setTitle("选择地区")
                        .setProvinceFixed(true)
                        .setSSQPickerListener((p, c, d, pa, ca) -> {
                            // Accepts a selection only when province, city and county are all
                            // present, so the three fields never go partly updated.
                            if (StringUtils.isNotNull(p) && StringUtils.isNotNull(c)
                                    && StringUtils.isNotNull(d)) {
                                this.province = p;
                                this.city = c;
                                this.county = d;
                                // Shows city then county name. For example, city "A" and county
                                // "B" display as "AB". The province is left out.
                                tvWorkArea.setText(String.format("%s%s", c.getName(), county.getName()));
                            }
                        })
                        .create();
                break;
            case R.id.layout_reg_vehicle_type:
                // First tap fetches truck types and opens the picker from the callback. Later taps
                // open the picker straight from the cached list.
                if (StringUtils.isEmpty(vehicleTypeList)) {
                    vehicleTypeList = new ArrayList<>();
                    AppService.getTruckType(this, idNameBeans -> {
                        // Casts the callback's list through a raw List to treat its elements as
                        // IdNameBean.
                        for (IdNameBean b : (List<IdNameBean>) (List) idNameBeans) {
                            vehicleTypeList.add(new ActionSheetRowPicker.ListItem(b.getName(), b));
                        }

                        pickTruckType();
                    });
                } else {
                    pickTruckType();
                }

                break;
            case R.id.tv_bottom_btn:
                // Checks run top to bottom and stop at the first failure, which shows that field's
                // hint as the toast. The factory and vehicle type are tested through their tags,
                // which are set only by a real selection, not through their text.
                if (StringUtils.isNull(tvFactoryName.getTag())) {
                    toasty(tvFactoryName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etUserName.getText().toString())) {
                    toasty(etUserName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                    toasty(etIdCardNo.getHint().toString());
                    return;
                }
                IdCardVerify idCardVerify = new IdCardVerify();
                if (!idCardVerify.verifyIdCard(etIdCardNo.getText().toString())) {
                    toasty("身份证格式错误");
                    return;
                }
                if (StringUtils.isEmpty(tvWorkArea.getText().toString())) {
                    toasty(tvWorkArea.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etAddress.getText().toString())) {
                    toasty(etAddress.getHint().toString());
                    return;
                }
                if (StringUtils.isNull(tvVehicleType.getTag())) {
                    toasty(tvVehicleType.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etVehicleLoadWeight.getText().toString())) {
                    toasty(etVehicleLoadWeight.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etVehicleNo.getText().toString())) {
                    toasty(etVehicleNo.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etVehicleNo.getText().toString())) {
                    toasty(etVehicleNo.getHint().toString());
                    return;
                }

                // The tag is set only after a successful upload, so a previewed but not uploaded
                // photo still fails here.
                if (StringUtils.isNull(ivPhoto.getTag(R.id.view_tag))) {
                    toasty("请上传车辆照片");
                    return;
                }

                // Submission goes through the parent's ID card check; trySubmitProfile runs from
                // there.
                tryValidIdCardNo(etIdCardNo.getText().toString());
                break;
            default:
                break;
        }
    }


    /**
     * 选择车辆类型
     */
    private void pickTruckType() {
        new ActionSheetRowPicker.DialogBuilder(this)
                .setTitle("车辆类型")
                .addDatas(vehicleTypeList)
                .setActionSheetRowPickerListener(pickeds -> {
                    // Takes only the first picked item. The bean goes into the tag for the submit
                    // check and for trySubmitProfile.
                    if (StringUtils.isNotEmpty(pickeds)) {
                        IdNameBean b = (IdNameBean) pickeds.get(0);
                        tvVehicleType.setText(b.getName());
                        tvVehicleType.setTag(b);
                    }
                })
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Result of the factory list screen: the SugarFactory is kept as the tag, which
            // validation and trySubmitProfile read, and its company name is displayed.
            if (requestCode == 300) {
                SugarFactory factory = (SugarFactory) data.getSerializableExtra("factory");
                tvFactoryName.setTag(factory);
                tvFactoryName.setText(factory.getCompanyName());
            }
        }
    }

    @Override
    protected void pickOnePhotoCallback(File file) {
        super.pickOnePhotoCallback(file);
        // Shows a local preview at once, before the upload finishes.
        GlideUtil.loadRoundImage(mActivity, file.getPath(), R.mipmap.default_avatar, 2,
                ivPhoto);

        // Stores the server path on the view_tag tag only when a non-null result comes back. A
        // failed upload leaves any previous path in place.
        AppService.uploadFile(this, file, result -> {
            if (StringUtils.isNotNull(result)) {
                ivPhoto.setTag(R.id.view_tag, ((UploadResult) result).getPath());
            }
        });
    }

    @Override
    public void trySubmitProfile() {
        showDialog();
        JSONObject param = new JSONObject();
        param.put("roleId", getIntentLong("roleId"));
        param.put("sugarFarmId", ((SugarFactory) tvFactoryName.getTag()).getId());
        param.put("driverName", etUserName.getText().toString());
        // The phone comes from the logged-in user, not from a form field.
        param.put("phone", LoginUserMgr.getInstance().getUserInfo().getPhone());
        param.put("idCard", etIdCardNo.getText().toString());
        param.put("provinceId", province.getId());
        param.put("cityId", city.getId());
        param.put("countyId", county.getId());
        param.put("fullArea", tvWorkArea.getText().toString());
        param.put("address", etAddress.getText().toString());
        param.put("truckType", ((IdNameBean) tvVehicleType.getTag()).getId());
        param.put("truckLoad", etVehicleLoadWeight.getText().toString());
        param.put("plateNumber", etVehicleNo.getText().toString());
        // Sends an empty string when no uploaded photo path is stored.
        param.put("imgUrl", ivPhoto.getTag(R.id.view_tag) == null ? "" :
                ivPhoto.getTag(R.id.view_tag).toString());
        ALog.e(param);

        // Posts the body as raw JSON through xUtils rather than as form parameters.
        RequestParams params = HttpUtil.requestParams("motorman/save");
        params.setBodyContent(JSONObject.toJSONString(param));
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult<DriverUser>>() {
            @Override
            public void onOk(HttpResult<DriverUser> result) {
                closeDialog();
                if (result.isSuccess()) {
                    //保存登录信息
                    DriverUser driverUser = result.getData();
                    // Saves the new token and the returned user as the current login before going
                    // to the main screen.
                    LoginUserMgr.getInstance().setToken(driverUser.getToken());
                    LoginUserMgr.getInstance().setUserInfo(driverUser);
                    toasty("完善成功");
                    goMain();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the progress dialog opened above is not closed in this branch.
                handleHttpError("motorman/save", e);
            }
        });
    }
}
