/*
 * Asks the user to confirm a previously used phone number by typing its hidden four digits, then
 * reports the result to the caller. open starts the screen with an ID card number and a JSON
 * payload, and onCreate shows the payload's message and phone. The bottom button checks the entry
 * length, and tryValidInBg posts the code and returns RESULT_OK on success.
 */
package com.renlezo.sugar.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.CodeEditText;

import java.util.HashMap;
import java.util.Map;

public class MobileValidActivity extends BaseAppActivity {

    @BindView(R.id.et_user_valid_number)
    CodeEditText etMobileNumber;

    /**
     * Starts the screen through forward with request code 320, so the caller can match the result
     * set in tryValidInBg to this screen.
     */
    public static void open(BaseAppActivity activity, String idCard, String payload) {
        Intent intent = new Intent(activity, MobileValidActivity.class);
        intent.putExtra("idCard", idCard);
        intent.putExtra("payload", payload);
        activity.forward(intent, 320);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "身份验证");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_valid;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        JSONObject jsonObject = new JSONObject();
        // With a missing or empty payload the empty JSONObject stays, and both getString calls
        // below return null.
        if (StringUtils.isNotEmpty(getIntentString("payload"))) {
            jsonObject = JSONObject.parseObject(getIntentString("payload"));
        }
        addTextViewByIdAndStr(R.id.tv_user_valid_msg, jsonObject.getString("msg"));
        addTextViewByIdAndStr(R.id.tv_user_valid_title, String.format("曾使用手机号%s", jsonObject.getString("phone")));
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // A second guard on top of the binding's debounce; a click judged too fast is dropped
        // without a message.
        if (XClickUtil.isFastDoubleClick(view)) return;
        int id = view.getId();
        if (id == R.id.tv_bottom_btn) {
            // The code widget must hold exactly four characters; for example, three entered digits
            // give length 3, which shows a toast and returns.
            if (etMobileNumber.getCodeValue().length() != 4) {
                toasty("请输入隐藏的全部数字");
                return;
            }
            tryValidInBg();
        }
    }

    private void tryValidInBg() {
        showDialog();
        Map<String, Object> params = new HashMap<>(2);
        params.put("idCard", getIntentString("idCard"));
        params.put("code", etMobileNumber.getCodeValue());
        HttpUtil.post("user/phoneValidated", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                closeDialog();
                if (httpResult.isSuccess()) {
                    toasty("验证成功");
                    // RESULT_OK is set before goBack so the caller receives it when this screen
                    // finishes. A failed response leaves the result unset and stays on the screen.
                    setResult(Activity.RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                handleHttpError(throwable);
            }
        });
    }
}
