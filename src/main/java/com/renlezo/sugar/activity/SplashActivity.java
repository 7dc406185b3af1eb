/*
 * Shows the splash layout with a transparent system bar, then posts a delayed FLAG_SPLASH message
 * to the activity's own handler, and handling that message calls goMain. onDestroy removes a
 * still-pending message, so leaving the splash before the delay ends does not run goMain
 * afterwards.
 */
package com.renlezo.sugar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gyf.immersionbar.ImmersionBar;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;

/**
 * 欢迎页Activity
 */
public class SplashActivity extends BaseAppActivity {


    /**
     * The what-code of the single delayed message; the handler's switch and removeHandler both
     * match on it.
     */
    private final int FLAG_SPLASH = 1000;

    /**
     * Runs on the thread that created the activity, so goMain is called from the same thread as
     * onCreate.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_SPLASH:
                    goMain();
                    break;
            }
        }
    };

    @Override
    protected boolean needChangeStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initNaviHeadView() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentBar().init();
        // 3000 ms delay, so goMain runs about three seconds after creation unless the message is
        // removed first.
        mHandler.sendEmptyMessageDelayed(FLAG_SPLASH, 3000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending message before the base teardown runs.
        removeHandler();
        super.onDestroy();
    }

    private void removeHandler() {
        if (mHandler.hasMessages(FLAG_SPLASH)) {
            mHandler.removeMessages(FLAG_SPLASH);
        }
    }

}
