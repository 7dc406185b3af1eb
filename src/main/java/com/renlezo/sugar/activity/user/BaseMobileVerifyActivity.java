/*
 * Base screen for SMS code verification: subclasses supply the phone number, the "get code" button
 * and the countdown label. sendSmsValidCode requests a code for the phone, and on success
 * smsValidCodeSendSuccess may start a once-per-second countdown. During the countdown the button
 * is hidden and the label shows the seconds left. At zero the button comes back. The shared timer
 * and counter are reused across sends and released in onDestroy.
 */
package com.renlezo.sugar.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用手机验证页面
 */
public abstract class BaseMobileVerifyActivity extends BaseAppActivity {

    /**
     * 验证码等待多少秒后才可以重新获取
     */
    private final int WAIT_SECOND = 60;

    /**
     * Created on the first countdown and kept until onDestroy, so each later send reuses the same
     * running schedule.
     */
    private Timer timer;

    /**
     * 当前倒计秒
     */
    private int currentWaitSecond = WAIT_SECOND;
    /**
     * Runs once per second on the timer thread and hops to the UI thread before touching views. It
     * keeps running after the count reaches zero; those ticks just reapply the idle state.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(() -> {
                // Decrements before displaying, so the first tick, fired at delay 0, shows 59 when
                // counting down from 60.
                if (currentWaitSecond > 0) {
                    currentWaitSecond--;
                    if (getFetchCodeBtn() != null) {
                        getFetchCodeBtn().setVisibility(View.GONE);
                    }
                    if (getCountDownView() != null) {
                        getCountDownView().setVisibility(View.VISIBLE);
                        getCountDownView().setText(String.format("%ss后重发", currentWaitSecond));
                    }
                }
                // Reached in the same tick that decrements 1 to 0, so the label never shows "0s"
                // and the button reappears at once.
                if (currentWaitSecond == 0) {
                    if (getFetchCodeBtn() != null) {
                        getFetchCodeBtn().setVisibility(View.VISIBLE);
                    }
                    if (getCountDownView() != null) {
                        getCountDownView().setVisibility(View.GONE);
                        getCountDownView().setText("");
                    }
                }
            });
        }
    };

    /**
     * Override to return false when a successful send should not start the countdown.
     */
    protected boolean showCountDown() {
        return true;
    }

    protected abstract String getPhone();

    protected abstract TextView getFetchCodeBtn();

    protected abstract TextView getCountDownView();

    /**
     * 启动验证码获取倒计时
     */
    protected void startValidCodeCountDownTask() {
        currentWaitSecond = WAIT_SECOND;
        // A TimerTask can be scheduled only once, so the timer is created and scheduled only on
        // the first call. Later calls just reset the counter, which the still-scheduled task picks
        // up on its next tick.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        }
    }


    /**
     * 发送验证码
     */
    protected void sendSmsValidCode() {
        // Stops with a prompt before any request is sent when the subclass reports no phone
        // number.
        if (TextUtils.isEmpty(getPhone())) {
            toasty("请输入手机号");
            return;
        }

        showDialog();
        Map<String, Object> param = new HashMap<>(1);
        param.put("phone", getPhone());
        // Sends the phone as a GET parameter. Both callbacks close the progress dialog opened
        // above.
        HttpUtil.get("user/sendCode", param, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    smsValidCodeSendSuccess();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                closeDialog();
                handleHttpError(e);
            }
        });
    }

    /**
     * 验证码发送成功通知并启动60s倒计时
     */
    protected void smsValidCodeSendSuccess() {
        // The counter is reset here, and again inside startValidCodeCountDownTask, before a new
        // 60-second run.
        if (showCountDown()) {
            currentWaitSecond = WAIT_SECOND;
            startValidCodeCountDownTask();
        }
        toasty("验证码发送成功，请注意查收");
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no more ticks post UI updates to the destroyed activity. Nulling it
        // lets a later start build a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
