/*
 * Collects a factory, a name and an ID card number, and registers the user under the role id the
 * screen was opened with. open starts the screen with that roleId and request code 300. A factory
 * picked on the list screen returns through onActivityResult and is stored as the tag of
 * tvFactoryName. The submit button checks the inputs in order and passes the ID card number to the
 * inherited tryValidIdCardNo. trySubmitProfile posts everything as JSON, adding the phone already
 * held by LoginUserMgr, and on success stores the returned token and user before returning to the
 * main screen.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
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
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.SugarFactory;
import com.renlezo.sugar.bean.user.SugarAdmin;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.IdCardVerify;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 完善个人信息
 */
public class SugarAdminProfileUpdateActivity extends BaseProfileUpdateActivity {

    @BindView(R.id.tv_reg_factory_name)
    TextView tvFactoryName;
    @BindView(R.id.et_reg_name)
    EditText etUserName;
    @BindView(R.id.et_reg_idcard_no)
    EditText etIdCardNo;

    /**
     * The caller receives this screen's result under request code 300. roleId is read back in
     * trySubmitProfile as the "roles" value.
     */
    public static void open(BaseAppActivity activity, long roleId) {
        Intent intent = new Intent(activity, SugarAdminProfileUpdateActivity.class);
        intent.putExtra("roleId", roleId);
        activity.forward(intent, 300);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "完善信息");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @OnClick({R.id.layout_reg_factory, R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_reg_factory:
                forward(FactoryListActivity.class, 300);
                break;
            case R.id.tv_bottom_btn:
                // Checks run in on-screen order and stop at the first failure, showing that
                // field's hint as the message. For example, with a factory chosen but the name
                // empty, only the name hint appears.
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
                // A non-empty number must also pass IdCardVerify's format check before it goes
                // further.
                if (!new IdCardVerify().verifyIdCard(etIdCardNo.getText().toString())) {
                    toasty("身份证格式错误");
                    return;
                }

                tryValidIdCardNo(etIdCardNo.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen uses 300 for both its factory pick and its own open call. A result with that
        // code is taken as a picked factory carrying a SugarFactory under "factory".
        if (resultCode == RESULT_OK && requestCode == 300) {
            SugarFactory factory = (SugarFactory) data.getSerializableExtra("factory");
            tvFactoryName.setTag(factory);
            tvFactoryName.setText(factory.getCompanyName());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_sugar_admin_profile_update;
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return null;
    }

    @Override
    public void trySubmitProfile() {
        showDialog();

        JSONObject params = new JSONObject();
        // getIntentLong reads the roleId extra placed by open.
        params.put("roles", getIntentLong("roleId"));
        // The factory id comes from the tag set in onActivityResult.
        params.put("sugarFactoryId", ((SugarFactory) tvFactoryName.getTag()).getId());
        params.put("userName", etUserName.getText().toString());
        // The phone is not entered on this screen; it is taken from the user info LoginUserMgr
        // already holds, so that record must exist.
        params.put("userPhone", LoginUserMgr.getInstance().getUserInfo().getPhone());
        params.put("userIdCard", etIdCardNo.getText().toString());
        ALog.e(params);

        RequestParams reqParams = HttpUtil.requestParams("https://203.0.113.10:28687/", "share/addUser");
        // The body is sent as a JSON string with a JSON content type rather than as form fields.
        reqParams.setBodyContent(JSONObject.toJSONString(params));
        reqParams.setAsJsonContent(true);
        x.http().post(reqParams, new ApiSubscriberCallBack<HttpResult<SugarAdmin>>() {
            @Override
            public void onOk(HttpResult<SugarAdmin> result) {
                closeDialog();
                if (result.isSuccess()) {
                    SugarAdmin user = result.getData();
                    //登录AUTH_TOKEN
                    LoginUserMgr.getInstance().setToken(user.getToken());
                    LoginUserMgr.getInstance().setUserInfo(user);

                    toasty("完善成功");
                    //返回首页
                    goMain();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // The endpoint path is passed along with the error so the handler can tell which
                // request failed.
                handleHttpError("share/addUser", ex);
            }
        });
    }
}
