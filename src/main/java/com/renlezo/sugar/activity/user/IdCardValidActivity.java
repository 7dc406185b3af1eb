/*
 * Second login step, shown when the login response carries code 401. It reads a JSON payload from
 * the intent to show a message and an ID number, takes a four-digit code from a CodeEditText, and
 * posts it with the phone number to user/idcardValidated. On success the returned login data is
 * handed to LoginUserMgr and the app goes to its main screen; other results and errors go to the
 * base class handlers.
 */
package com.renlezo.sugar.activity.user;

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
import com.renlezo.sugar.bean.user.LoginResponse;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.CodeEditText;

import java.util.HashMap;

public class IdCardValidActivity extends BaseAppActivity {
    @BindView(R.id.et_user_valid_number)
    CodeEditText etIdCardNo;

    /**
     * Both extras are read back later, payload in onCreate and mobile in tryValidInBg.
     * LoginActivity passes the phone typed at login and the serialized data of its 401 response as
     * payload.
     */
    public static void open(BaseAppActivity baseAppActivity, String mobile, String payload) {
        Intent intent = new Intent(baseAppActivity, IdCardValidActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("payload", payload);
        baseAppActivity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "身份验证");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        JSONObject payloadJson = new JSONObject();
        // With no payload the empty JSONObject stays, so both getString calls below return null
        // and String.format renders the missing number as the text null.
        if (StringUtils.isNotEmpty(getIntentString("payload"))) {
            payloadJson = JSONObject.parseObject(getIntentString("payload"));
        }
        addTextViewByIdAndStr(R.id.tv_user_valid_msg, payloadJson.getString("msg"));
        Object[] args = new Object[1];
        args[0] = payloadJson.getString("idCard");
        addTextViewByIdAndStr(R.id.tv_user_valid_title, String.format("请验证身份证号：%s", args));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_valid;
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (!XClickUtil.isFastDoubleClick(view) && view.getId() == R.id.tv_bottom_btn) {
            // Exactly four characters are required; three entered digits, for example, give the
            // toast and send no request.
            if (this.etIdCardNo.getCodeValue().length() != 4) {
                toasty("请输入隐藏的全部数字");
            } else {
                tryValidInBg();
            }
        }
    }

    private void tryValidInBg() {
        showDialog();
        // Capacity 2 matches the two keys sent.
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("phone", getIntentString("mobile"));
        hashMap.put("code", this.etIdCardNo.getCodeValue());
        HttpUtil.post("user/idcardValidated", hashMap, new ApiSubscriberCallBack<HttpResult<LoginResponse>>() {

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onOk(HttpResult<LoginResponse> httpResult) {
                IdCardValidActivity.this.closeDialog();
                // The return keeps the success path from also reaching handleHttpResp.
                if (httpResult.isSuccess()) {
                    LoginUserMgr.getInstance().loginSuccess(httpResult.getData());
                    IdCardValidActivity.this.toasty("验证成功");
                    IdCardValidActivity.this.goMain();
                    return;
                }
                IdCardValidActivity.this.handleHttpResp(httpResult);
            }

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onFail(Throwable throwable) {
                IdCardValidActivity.this.handleHttpError(throwable);
            }
        });
    }
}
