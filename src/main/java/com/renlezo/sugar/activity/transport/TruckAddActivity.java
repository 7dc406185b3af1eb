/*
 * Builds a new-vehicle record from five text fields and one photo and posts it to the server as
 * JSON. The photo is uploaded as soon as it is picked, and the returned server path is stored in
 * the image view's tag. Tapping the bottom button checks the fields and that tag in order, then
 * calls trySubmit, which sends the tag value as imgUrl. On success the screen returns RESULT_OK
 * and closes, so the caller can reload its list.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.UploadResult;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TruckAddActivity extends BaseAppActivity {

    @BindView(R.id.et_truck_number)
    EditText etNumber;
    @BindView(R.id.et_truck_driver_name)
    EditText etDriverName;
    @BindView(R.id.et_truck_driver_mobile)
    EditText etDriverMobile;
    @BindView(R.id.et_truck_model)
    EditText etTruckModel;
    @BindView(R.id.et_truck_style)
    EditText etTruckStyle;
    @BindView(R.id.iv_truck_photo)
    ImageView ivPhoto;

    //标题
    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "添加车辆");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    //按钮点击
    @OnClick({R.id.iv_truck_photo, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Returns without acting when XClickUtil flags the tap as a fast repeat on this view.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_truck_photo:
                pickOnePhoto();
                break;
            case R.id.tv_bottom_btn:
                // The checks run in field order and stop at the first failure. Each field's hint
                // text is used as the toast message, so changing a hint in the layout also changes
                // the error shown.
                if (StringUtils.isEmpty((etNumber.getText().toString()))){
                    toasty(etNumber.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty((etDriverName.getText().toString()))){
                    toasty(etDriverName.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty((etDriverMobile.getText().toString()))){
                    toasty(etDriverMobile.getHint().toString());
                    return;
                }
                if (StringUtils.isEmpty(etTruckModel.getText().toString())){
                    toasty(etTruckModel.getHint().toString());
                    return;
                }
                if (StringUtils.isNull(etTruckStyle.getText().toString())){
                    toasty(etTruckStyle.getHint().toString());
                    return;
                }
                // The tag stays null from the moment a photo is picked until its upload callback
                // stores a path, so submitting is blocked while an upload has not yet called back.
                if (StringUtils.isNull(ivPhoto.getTag(R.id.view_tag))){
                    toasty("请上传车辆照片");
                    return;
                }
                trySubmit();
                break;
        }
    }

    //提交
    public void trySubmit() {
        // Shows the progress dialog that onOk closes before it looks at the result.
        showDialog();
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("plateNumber", etNumber.getText().toString());//车牌号
        paramsObj.put("driverName", etDriverName.getText().toString());//司机姓名
        paramsObj.put("phone", etDriverMobile.getText().toString());//电话
        paramsObj.put("truckModel", etTruckModel.getText().toString());//型号
        paramsObj.put("truckStyle", etTruckStyle.getText().toString());//车辆类型
        // This is the server path stored by the upload callback in pickOnePhotoCallback, not the
        // local file.
        paramsObj.put("imgUrl", ivPhoto.getTag(R.id.view_tag));//车辆照片

        // HttpUtil builds the request from the base URL and the endpoint path. The body is then
        // replaced with the JSON string and flagged as JSON, so the fields go out as a JSON body
        // rather than as form parameters.
        RequestParams params = HttpUtil.requestParams("https://203.0.113.1:28681/api/", "transportation/truck/add");
        params.setBodyContent(JSONObject.toJSONString(paramsObj));
        params.setAsJsonContent(true);// 设置是以json报文发送
        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    toasty("添加成功");
                    // TruckListActivity checks for RESULT_OK on request code 300 and reloads its
                    // list when it sees it.
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // The endpoint path is passed along so the error handler can tell which call
                // failed.
                handleHttpError("transportation/truck/add", ex);
            }
        });
    }

    //图片设置
    @Override
    protected void pickOnePhotoCallback(File file) {
        super.pickOnePhotoCallback(file);
        // The local file is previewed at once, with upload_photo_btn as the placeholder, before
        // the upload has finished.
        GlideUtil.loadImage(mActivity, file.getPath(), R.mipmap.upload_photo_btn, ivPhoto);
        ivPhoto.setTag(R.id.view_tag, null);
        // The callback's argument arrives as an Object and is cast to UploadResult. Its getPath()
        // value is what later goes out as imgUrl.
        AppService.uploadFile(this, file, o -> {
            UploadResult uploadResult = (UploadResult) o;
            // The view tag is the only record of the uploaded path; picking another photo
            // clears it until that photo's upload succeeds.
            ivPhoto.setTag(R.id.view_tag, uploadResult.getPath());
        });
    }

    //布局
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transport_truck_add;
    }
}
