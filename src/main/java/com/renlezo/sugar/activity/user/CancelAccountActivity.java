/*
 * Lets the user cancel their account. The page shows the cancellation notice, and the "申请注销"
 * button only leads on when the agreement box is ticked. After a second confirmation in a dialog,
 * it posts "user/cancelAccount". On a successful reply it logs the user out and goes to the main
 * screen. A failed reply goes to the shared response handler, and a request error goes to the
 * shared error handler.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

/**
 * 注销账号: shows what cancelling means, and once the user has ticked the notice and confirmed,
 * asks the platform to cancel the account ("user/cancelAccount"). On success the session is
 * cleared and the app starts again from the main screen as a guest.
 */
public class CancelAccountActivity extends BaseAppActivity {

    @BindView(R.id.cb_cancel_account_agree)
    CheckBox cbAgree;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "注销账号");
        addTextViewByIdAndStr(R.id.tv_cancel_account_notice,
                "注销账号前请您确认：\n\n"
                        + "1. 注销后，您将无法再使用该账号登录，账号下的角色、资料、合同、运单、收藏等信息将无法找回；\n\n"
                        + "2. 账号存在未完成的合同、砍票、运单或结算时，请先处理完毕再申请注销；\n\n"
                        + "3. 注销后如需继续使用，请使用手机号重新注册。");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "申请注销");
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.tv_bottom_btn) {
            // The tick is checked before any dialog, so no request can start without it.
            if (!cbAgree.isChecked()) {
                toasty("请先阅读并同意注销须知");
                return;
            }
            // The request starts only from the dialog's confirm button; dismissing the dialog does
            // nothing.
            alertWithConfirm("注销后账号将无法恢复，确定要注销吗？", (dialog, which) -> tryCancelAccount());
        }
    }

    private void tryCancelAccount() {
        // The progress dialog opened here is closed at the start of onOk, whatever the result.
        showDialog();
        HttpUtil.post("user/cancelAccount", new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    // The session is cleared before goMain, so the main screen opens without the
                    // cancelled login.
                    LoginUserMgr.getInstance().userLogout();
                    toasty("账号已注销");
                    goMain();
                } else {
                    // A reply without code 200, including one with no code, goes to the shared
                    // handler.
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The path is passed along with the error.
                handleHttpError("user/cancelAccount", e);
            }
        });
    }
}
