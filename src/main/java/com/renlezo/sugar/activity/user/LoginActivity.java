/*
 * Phone and SMS-code login screen built on BaseMobileVerifyActivity, which gets the phone,
 * fetch-code button and countdown view from the overrides here. A login click is checked in order
 * (phone present, eleven characters, code present, agreement box ticked) before posting to
 * user/login. A successful login stores the user through LoginUserMgr, then fires two independent
 * GETs: one caches a dictionary response in preferences under ZQList, the other registers
 * application entries with ChannelService and then opens the main screen. A 401 result hands over
 * to IdCardValidActivity with the phone and the server's data.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.bean.ModelBean;
import com.renlezo.sugar.bean.user.LoginResponse;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ChannelService;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends BaseMobileVerifyActivity {
    /**
     * Raw resource ids are used here, in onBtnClick and in getFetchCodeBtn; they must stay equal
     * to the numbers looked up in LoginActivity_ViewBinding.
     */
    @BindView(2131231030)
    EditText etPhone;
    @BindView(2131231031)
    EditText etVerifyCode;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    /**
     * The span offsets in onCreate are character positions in this exact text, so changing it
     * means recomputing them.
     */
    final String tip = "已阅读并同意《用户协议》及《隐私政策》";
    final String linkWord1 = "《用户协议》";
    final String linkWord2 = "《隐私政策》";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "登录");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Long-pressing the title reveals the test account layout.
        findViewById(R.id.tv_login_title).setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View view) {
                LoginActivity.this.showViewById(R.id.layout_login_test_account);
                return true;
            }
        });
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.tip);
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                LoginActivity.this.openH5("", "https://203.0.113.10:10001/Agreement/user", true);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(R.color.blue_link));
                textPaint.setUnderlineText(false);
            }
        }, 6, 12, 33);
        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                LoginActivity.this.openH5("", "https://203.0.113.10:10001/Agreement/privacy", true);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(getResources().getColor(R.color.blue_link));
                textPaint.setUnderlineText(false);
            }
        }, 13, 19, 33);
        this.tvTips.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the two links would not respond.
        this.tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected TextView getFetchCodeBtn() {
        // The same id is wired to onBtnClick, where its click calls sendSmsValidCode.
        return (TextView) ViewFindUtils.find(this, 2131231497);
    }

    @Override
    protected TextView getCountDownView() {
        return (TextView) ViewFindUtils.find(this, R.id.login_verify_code_resend_btn);
    }

    @Override
    protected String getPhone() {
        return this.etPhone.getText().toString();
    }

    private String getVerifyCode() {
        return this.etVerifyCode.getText().toString();
    }

    @OnClick({2131231497, 2131230850})
    public void onBtnClick(View view) {
        if (!XClickUtil.isFastDoubleClick(view)) {
            int id = view.getId();
            // A click whose id is neither of the two bound ids does nothing.
            if (id != 2131230850) {
                if (id == 2131231497) {
                    sendSmsValidCode();
                }
            } else if (StringUtils.isEmpty(getPhone())) {
                toasty("请输入手机号");
            } else if (getPhone().length() != 11) {
                toasty("请输入正确的手机号");
            } else if (StringUtils.isEmpty(getVerifyCode())) {
                toasty("请输入验证码");
            } else if (!this.checkbox.isChecked()) {
                toasty("请确认已阅读并同意《用户协议》及《隐私政策》");
            } else {
                tryLoginInBg();
            }
        }
    }

    @Override
    protected void smsValidCodeSendSuccess() {
        super.smsValidCodeSendSuccess();
    }

    private void tryLoginInBg() {
        showDialog();
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("phone", getPhone());
        hashMap.put("code", getVerifyCode());
        HttpUtil.post("user/login", hashMap, new ApiSubscriberCallBack<HttpResult>() {

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onOk(HttpResult httpResult) {
                LoginActivity.this.closeDialog();
                if (httpResult.isSuccess()) {
                    // The callback uses a raw HttpResult, so getData is turned back into JSON text
                    // and parsed as LoginResponse before it reaches LoginUserMgr.
                    LoginUserMgr.getInstance().loginSuccess((LoginResponse) JSONObject.parseObject(JSONObject.toJSONString(httpResult.getData()), LoginResponse.class));
                    LoginActivity.this.toasty("登录成功");
                    // The two requests run independently; only getModelList's callbacks call
                    // goMain, so leaving the screen does not wait for the dictionary request.
                    LoginActivity.this.searchDict();
                    LoginActivity.this.getModelList();
                } else if (httpResult.getCode().intValue() == 401) {
                    LoginActivity loginActivity = LoginActivity.this;
                    // The whole data object travels as the payload JSON from which
                    // IdCardValidActivity reads msg and idCard.
                    IdCardValidActivity.open((BaseAppActivity) loginActivity.mActivity, loginActivity.getPhone(), JSONObject.toJSONString(httpResult.getData()));
                } else {
                    LoginActivity.this.handleHttpResp(httpResult);
                }
            }

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onFail(Throwable throwable) {
                LoginActivity.this.handleHttpError(throwable);
            }
        });
    }

    private void searchDict() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "5");
        HttpUtil.get("https://203.0.113.10:28687/", "share/dict/list", hashMap, new ApiSubscriberCallBack<String>() {

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onOk(String response) {
                LoginActivity.this.closeDialog();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    if (response == null || new org.json.JSONObject(response).optInt("code") != 200) {
                        ToastUtil.toast(SugarApp.getInstance(), jsonObject.optString("msg"));
                    } else {
                        // The whole raw response text is cached, not only its data part, so
                        // readers of ZQList must parse the full envelope.
                        PreferenceUtils.setPrefString(SugarApp.getInstance(), "ZQList", response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onFail(Throwable throwable) {
                ((BaseAppActivity) LoginActivity.this.mActivity).handleHttpError("/share/dict/list", throwable);
            }
        });
    }

    private void getModelList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enable", "1");
        HttpUtil.get("https://203.0.113.10:28687/", "sys/sysApplication/list", hashMap, new ApiSubscriberCallBack<String>() {

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onOk(String response) {
                LoginActivity.this.closeDialog();
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    // Only code 200 counts as success; any other code shows the server's msg.
                    if (response != null && new org.json.JSONObject(response).optInt("code") == 200) {
                        ALog.e("sysApplication_" + response);
                        ModelBean modelBean = (ModelBean) new Gson().fromJson(response, ModelBean.class);
                        ArrayList<ChannelBean> arrayList = new ArrayList<>();
                        // A null data list adds nothing and still ends at goMain.
                        if (modelBean.getData() != null) {
                            for (ModelBean.DataBean dataBean : modelBean.getData()) {
                                // Each entry is added with both boolean flags true. getId is
                                // unboxed, so a null id throws into the catch below, and entries
                                // added before it stay added.
                                ChannelService.addToList(new ChannelBean(dataBean.getId().intValue(), dataBean.getName(), dataBean.getLinkUrl(), dataBean.getLogoUrl(), true, true));
                            }
                        }
                    } else {
                        ToastUtil.toast(SugarApp.getInstance(), jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally sends every response to the main screen, including a non-200 code or
                    // a failed parse.
                    LoginActivity.this.goMain();
                }
            }

            @Override // com.renlezo.sugar.http.ApiSubscriberCallBack
            public void onFail(Throwable throwable) {
                // A network failure here still opens the main screen, with no error shown.
                LoginActivity.this.goMain();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When request 300 returns OK, the screen also goes to main.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            goMain();
        }
    }
}
