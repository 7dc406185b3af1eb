/*
 * Collects and submits a new subsidy application whose kind comes from the 'type' extra that open
 * sets. The kind shapes the form: for 'JG' the variety row is hidden and a plough-fee field and
 * photo group are shown, and for any other value it is the reverse. The bottom button checks the
 * fields in a fixed order, then trySubmit posts them as a JSON body; on success the activity
 * returns RESULT_OK and closes. Picking a land parcel goes through LandParcelPickActivity, whose
 * result fills the land code and the variety.
 */
package com.renlezo.sugar.activity.app.subsidy;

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
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.activity.common.LandParcelPickActivity;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.DateTimeUtil;
import com.renlezo.sugar.utils.SubsidyService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增补贴
 */
public class SubsidyInputActivity extends BaseUploadMutilPhotoActivity {


    @BindView(R.id.tv_subsidy_land_code)
    TextView tvLandCode;

    @BindView(R.id.tv_subsidy_apply_date)
    TextView tvApplyDate;

    @BindView(R.id.et_subsidy_farmer_name)
    EditText etFarmerName;

    @BindView(R.id.et_subsidy_bank_name)
    EditText etBankName;

    @BindView(R.id.et_subsidy_bank_card_no)
    EditText etBankCardNo;

    @BindView(R.id.et_subsidy_sugarcane_variety)
    EditText etVariety;

    @BindView(R.id.et_subsidy_tractor_plough_fee)
    EditText etTractorPloughFee;


    /**
     * 跳转本页面
     *
     * @param activity 来源Activity
     * @param type     补贴类型
     */
    public static void open(BaseAppActivity activity, String type) {
        // Passes the subsidy kind in the 'type' extra and starts with request code 300, so the
        // caller can react when trySubmit sets RESULT_OK.
        Intent intent = new Intent(activity, SubsidyInputActivity.class);
        intent.putExtra("type", type);
        activity.forward(intent, 300);
    }

    private String getType() {
        // Read from the intent on each call rather than cached; every mode decision in this class
        // goes through it.
        return getIntentString("type");
    }

    @Override
    protected void initNaviHeadView() {
        // The title is the display name that SubsidyService gives for the kind.
        addTextViewByIdAndStr(R.id.navi_title_txt, SubsidyService.getTypeName(getType()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subsidy_add;
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return ViewFindUtils.find(this, R.id.layout_subsidy_photos);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认值
        tvApplyDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        etFarmerName.setText(LoginUserMgr.getInstance().getUserInfo().getNickname());   // 默认用户名

        // 界面
        if ("JG".equals(getType())) {
            hideViewId(R.id.line_subsidy_sugarcane_variety, true);
            hideViewId(R.id.layout_subsidy_sugarcane_variety, true);
            showViewById(R.id.layout_subsidy_tractor_plough_fee);
            showViewById(R.id.line_subsidy_photos);
            showViewById(R.id.layout_subsidy_photos_group);
        } else {
            showViewById(R.id.line_subsidy_sugarcane_variety);
            showViewById(R.id.layout_subsidy_sugarcane_variety);
            hideViewId(R.id.layout_subsidy_tractor_plough_fee, true);
            hideViewId(R.id.line_subsidy_photos, true);
            hideViewId(R.id.layout_subsidy_photos_group, true);
        }
        // Called after the visibility changes so the photo area matches the current mode.
        updatePhotoLayoutUI();
    }

    @OnClick({R.id.tv_bottom_btn, R.id.layout_subsidy_land_code, R.id.layout_subsidy_apply_date})
    public void onBtnClick(View v) {
        // Fast repeated taps are ignored, so one tap opens one picker or sends one submission.
        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.layout_subsidy_apply_date: {
                String sString = tvApplyDate.getText().toString();
                // The picker opens at the date already shown and writes the chosen value back into
                // the same field.
                WheelPicker.showDateTimePicker(this, "申请时间", date -> {
                    tvApplyDate.setText(date);
                }, sString);
            }
            break;

            case R.id.layout_subsidy_land_code: {
                // The parcel chosen earlier is kept in the view's tag and passed back in so the
                // picker can start from it; it is null before the first pick.
                LandParcelPickActivity.open(this, (LandParcel) tvLandCode.getTag(), LoginUserMgr.getInstance().getUserId());
            }
            break;

            case R.id.tv_bottom_btn: {

                // 数据校验
                if (StringUtils.isEmpty(tvLandCode.getText().toString())) {
                    // Each check shows the field's own hint as the message and stops at the first
                    // empty field. The order is land code, date, name, bank name, card number,
                    // then the kind-specific fields.
                    toasty(tvLandCode.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(tvApplyDate.getText().toString())) {
                    toasty(tvApplyDate.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etFarmerName.getText().toString())) {
                    toasty(etFarmerName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etBankName.getText().toString())) {
                    toasty(etBankName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etBankCardNo.getText().toString())) {
                    toasty(etBankCardNo.getHint().toString());
                    return;
                }
                if ("JG".equals(getType())) {
                    if (StringUtils.isEmpty(etTractorPloughFee.getText().toString())) {
                        toasty(etTractorPloughFee.getHint().toString());
                        return;
                    }
                    // For 'JG' at least one uploaded photo is required; other kinds need a variety
                    // instead.
                    if (StringUtils.isEmpty(getUploadPhotoFullUrls())) {
                        toasty("请上传机耕路径照片");
                        return;
                    }

                } else {
                    if (StringUtils.isEmpty(etVariety.getText().toString())) {
                        toasty(etVariety.getHint().toString());
                        return;
                    }
                }

                // 提交表单
                trySubmit();
            }
            break;

            default:
                break;
        }
    }

    /**
     * 提交表单
     */
    public void trySubmit() {
        // A progress dialog is shown before the request is built; the response path closes it in
        // onOk.
        showDialog();

        JSONObject inputParams = new JSONObject();
        inputParams.put("type", getType());
        inputParams.put("landCode", tvLandCode.getText().toString());

        // 合并：选择的时间 + 当前秒数
        String formatTime = DateTimeUtil.getFormatTime(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Adds the current seconds to the minute-precision picked time: with 09:05 picked and the
        // clock at 14:22:37, the value sent ends in 09:05:37.
        String applyTimeValue = String.format("%s:%s"
                , tvApplyDate.getText().toString()
                , formatTime.substring(formatTime.lastIndexOf(":") + 1));
        inputParams.put("applyTime", applyTimeValue);
        inputParams.put("sugarcaneFarmer", etFarmerName.getText().toString());
        inputParams.put("bankName", etBankName.getText().toString());
        inputParams.put("bankCard", etBankCardNo.getText().toString());

        // Only the fields for the current kind are sent; the hidden fields are left out of the
        // body.
        if ("JG".equals(getType())) {
            inputParams.put("tractorPloughFee", etTractorPloughFee.getText().toString());
            inputParams.put("tractorPloughImages", getUploadPhotoUrls());
        } else {
            inputParams.put("sugarcaneVariety", etVariety.getText().toString());
        }

        ALog.e(inputParams);

        // 添加请求API实现
        RequestParams reqParams = HttpUtil.requestParams("https://203.0.113.10:28691/", "declare/DeclareController/save");
        // The body is the JSON text of inputParams and is flagged as JSON content.
        reqParams.setBodyContent(JSONObject.toJSONString(inputParams));
        reqParams.setAsJsonContent(true);

        // 启动请求
        x.http().post(reqParams, new ApiSubscriberCallBack<HttpResult>() {

            @Override
            public void onOk(HttpResult result) {
                closeDialog();

                // On success RESULT_OK is set before goBack so the opener receives it; any other
                // result goes to the shared response handler and the form stays open.
                if (result.isSuccess()) {
                    toasty("提交成功");
                    setResult(RESULT_OK);

                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // The endpoint path is passed along with the error to the shared error handler.
                handleHttpError("declare/DeclareController/save", ex);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK on request code 400 carries the chosen LandParcel under the 'land' extra.
        if (requestCode == 400 && resultCode == RESULT_OK) {
            // 返回地块/种植档案
            LandParcel item = (LandParcel) data.getSerializableExtra("land");

            tvLandCode.setText(item.getParcelCode());
            // The parcel is stored in the tag so the next pick can start from it.
            tvLandCode.setTag(item);

            // The variety field is overwritten from the parcel even in 'JG' mode, where that field
            // is hidden.
            etVariety.setText(item.getVarieties());
        }
    }

}
