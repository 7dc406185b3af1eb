/*
 * Parent for profile completion screens. It checks the entered ID card number with the server
 * before the subclass submits the profile. If the check passes, trySubmitProfile runs directly.
 * Otherwise MobileValidActivity opens with the server's reply data. When an activity started with
 * request code 320 returns RESULT_OK, trySubmitProfile is triggered instead.
 */
package com.renlezo.sugar.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料相关页面的父类
 */
public abstract class BaseProfileUpdateActivity extends BaseUploadMutilPhotoActivity {

    /**
     * 校验身份证号，校验通过则直接提交资料；
     * 否则跳转手机验证页面。
     * @param idCardNo 身份证号码
     */
    public void tryValidIdCardNo(final String idCardNo) {
        // Opens the progress dialog. The success callback closes it before branching.
        showDialog();
        Map<String, Object> param = new HashMap<>(1);
        param.put("idCard", idCardNo);
        HttpUtil.post("user/checkIdCard", param, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    trySubmitProfile();
                } else {
                    // A failed check is not treated as an error: the card number and the server's
                    // data, serialized to a JSON string, go to the phone verification screen.
                    MobileValidActivity.open((BaseAppActivity) mActivity, idCardNo,
                            JSONObject.toJSONString(result.getData()));
                }
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError(e);
            }
        });
    }

    /**
     * 提交个人资料
     */
    public abstract void trySubmitProfile();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Submits only when the result comes back with code 320 and RESULT_OK. Other codes are
        // left to super and subclasses.
        if (requestCode == 320 && resultCode == Activity.RESULT_OK) {
            trySubmitProfile();
        }
    }
}
