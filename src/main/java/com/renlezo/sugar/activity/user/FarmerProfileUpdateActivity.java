/*
 * Lets a farmer role complete a profile with a name and an ID card number, which are sent to
 * user/addMember. open starts the screen with a roleId extra, and onBtnClick checks the fields
 * locally before passing the number to tryValidIdCardNo from the base class. trySubmitProfile
 * posts roleId, the logged-in user's phone, the name and the number as a JSON body. On success it
 * stores the returned token and user in LoginUserMgr before goMain.
 */
package com.renlezo.sugar.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.user.FarmerUser;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.IdCardVerify;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class FarmerProfileUpdateActivity extends BaseProfileUpdateActivity {

    @BindView(R.id.et_reg_name)
    EditText etUserName;

    @BindView(R.id.et_reg_idcard_no)
    EditText etIdCardNo;

    /**
     * roleId is read back with getIntentLong when the profile is submitted, and it is the only
     * value this screen takes from its caller.
     */
    public static void open(BaseAppActivity mActivity, long roleId) {
        Intent intent = new Intent(mActivity, FarmerProfileUpdateActivity.class);
        intent.putExtra("roleId", roleId);
        mActivity.forward(intent, 300);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_farmer_profile_update;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "完善信息");
        setBackgroundResource(R.id.tv_bottom_btn, R.drawable.btn_round_corner_4dp_orange_bg_style);
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        // No photo layout is supplied for this role, unlike the government screen, which returns
        // its certificate photo container.
        return null;
    }

    @OnClick({ R.id.tv_bottom_btn })
    public void onBtnClick(final View v) {
        if(XClickUtil.isFastDoubleClick(v)) {
            return ;
        }

        if(v.getId() == R.id.tv_bottom_btn) {
            // Checks run in order and stop at the first failure, and an empty field shows its own
            // hint text as the prompt.
            if(StringUtils.isEmpty(etUserName.getText().toString())) {
                toasty(etUserName.getHint().toString());
                return;
            }
            if(StringUtils.isEmpty(etIdCardNo.getText().toString())) {
                toasty(etIdCardNo.getHint().toString());
                return;
            }
            IdCardVerify idCardVerify = new IdCardVerify();
            // The number's format is checked locally before anything is sent to the server.
            if(!idCardVerify.verifyIdCard(etIdCardNo.getText().toString())) {
                toasty("身份证格式错误");
                return;
            }

            tryValidIdCardNo(etIdCardNo.getText().toString());
        }
    }


    @Override
    public void trySubmitProfile() {
        showDialog();

        JSONObject json = new JSONObject();
        json.put("roleId", getIntentLong("roleId"));
        // Requires a logged-in user, because the phone comes from LoginUserMgr rather than from
        // this form.
        json.put("phone", LoginUserMgr.getInstance().getUserInfo().getPhone());
        json.put("nickname", etUserName.getText().toString());
        json.put("idCard", etIdCardNo.getText().toString());

        ALog.i(json);
        RequestParams params = HttpUtil.requestParams("user/addMember");
        params.setBodyContent(JSONObject.toJSONString(json));
        // Marks the body as JSON, so the string set above is posted as the request content.
        params.setAsJsonContent(true);
        x.http().post(params,
                new ApiSubscriberCallBack<HttpResult<FarmerUser>>() {
                    @Override
                    public void onOk(HttpResult<FarmerUser> result) {
                        closeDialog();
                        if (result.isSuccess()) {
                            // The stored session is replaced only when data comes back. A success
                            // without data still shows the toast and goes to the main screen.
                            if(StringUtils.isNotNull(result.getData())) {
                                FarmerUser fu = result.getData();
                                LoginUserMgr.getInstance().setToken(fu.getToken());
                                LoginUserMgr.getInstance().setUserInfo(fu);
                            }

                            toasty("完善成功");

                            goMain();
                        }
                        else {
                            handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        handleHttpError("user/addMember", t);
                    }
                });
    }

}
