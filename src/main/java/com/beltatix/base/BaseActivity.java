/*
 * Base screen: onCreate sets up swipe-back navigation, inflates and binds the subclass layout,
 * tints the system bars, and registers the activity with ActivityTaskManager under its simple
 * class name, which onDestroy removes. Back presses, the back key and the forward helpers all go
 * through the shared BGASwipeBackHelper. A touch outside a focused EditText hides the keyboard.
 * The phone-call flow runs callPhone, a confirm dialog and checkPermission, then either
 * checkPermissionGranted directly or onRequestPermissionsResult after the system prompt; the
 * number waits in a field between these steps.
 */
package com.beltatix.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.beltatix.tools.R;
import com.beltatix.utils.ALog;
import com.beltatix.utils.ActivityTaskManager;
import com.beltatix.widgets.DialogProgress;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity
        implements BGASwipeBackHelper.Delegate {
    /**
     * Created lazily by showDialog and set back to null by closeDialog, so at most one dialog is
     * kept.
     */
    private DialogProgress proDialog;
    /**
     * Request code for the phone-call permission; checkPermissionGranted and checkPermissionDenied
     * match on it.
     */
    private final int MY_PERMISSION_REQUEST_CALL_PHONE = 1000;
    public ActivityTaskManager mTaskManager;
    /**
     * Set to this in onCreate; alertWithConfirm builds its dialog from it, so it is null before
     * onCreate runs.
     */
    public BaseActivity mActivity;
    public BGASwipeBackHelper mSwipeBackHelper;

    protected abstract void initNaviHeadView();

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate and before any subclass code, since goBack, onBackPressed
        // and every forward method call into it.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up views in the inflated
        // layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        if (needChangeStatusBar()) {
            // Both system bars get the same color resource from getStatusBarColor; a subclass
            // returns false from needChangeStatusBar to skip this step.
            ImmersionBar.with(this)
                    .statusBarColor(getStatusBarColor())
                    .navigationBarColor(getStatusBarColor())
                    .statusBarDarkFont(true)          //需要指定颜色模式
                    .navigationBarDarkIcon(true)
                    .fitsSystemWindows(true)
                    .navigationBarEnable(true)
                    .navigationBarWithKitkatEnable(true)
                    .navigationBarWithEMUI3Enable(true)
                    .keyboardEnable(true)  //适配键盘
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init();   //必须调用方可生效
        }

        mActivity = this;
        mTaskManager = ActivityTaskManager.getInstance();
        // Keyed by simple class name, and onDestroy removes the same key.
        mTaskManager.putActivity(getClass().getSimpleName(), this);
        // Runs last, after binding and registration, so subclasses can already use bound views and
        // mActivity.
        initNaviHeadView();
    }

    /**
     * 是否需要改变状态栏颜色
     */
    protected boolean needChangeStatusBar() {
        return true;
    }


    protected int getStatusBarColor() {
        return R.color.white;
    }


    public void onNaviLeftClick(View v) {
        goBack();
    }

    public void onNaviRightClick(View v) {
    }

    public void goBack() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so any other orientation requested since then is reset to
        // portrait.
        int i = getRequestedOrientation();
        if (i != 1) {// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // closeDialog also nulls the dialog, so the next showDialog builds a new one.
        closeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mTaskManager.removeActivity(getClass().getSimpleName());
    }

    /**
     * 是否支持滑动返回
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }


    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按键
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    /**
     * 返回是否在触摸输入框外时隐藏软键盘,默认隐藏
     */
    protected boolean isShouldHideKeyboardTouch() {
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event is always passed on to super so views still
        // receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isShouldHideKeyboardTouch()) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断是否要隐藏,如果在当前输入框内，不隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window rectangle; the strict comparisons count a touch on the border as outside.
        // Example: left 100, top 200, width 300 and height 50 give right 400 and bottom 250, so a
        // touch at y 260 returns true and one at (150, 220) returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // Nothing is hidden when the focused view gives a null window token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void addTextViewByIdAndStr(int id, String txt) {
        TextView tv = findViewById(id);
        tv.setText(txt);
    }

    public void addTextViewByIdAndStr(View itemView, int id, String txt) {
        TextView tv = itemView.findViewById(id);
        tv.setText(txt);
    }

    /** 打开一个Activity(滑动可返回) */
    public void forward(Class<?> toActivityClass) {
        mSwipeBackHelper.forward(toActivityClass);
    }

    /** 打开一个Activity(滑动可返回) */
    public void forward(Class<?> toActivityClass, int requestCode) {
        mSwipeBackHelper.forward(toActivityClass, requestCode);
    }

    /** 打开一个Activity(滑动可返回) */
    public void forward(Intent intent) {
        mSwipeBackHelper.forward(intent);
    }

    /** 打开一个Activity(滑动可返回) */
    public void forward(Intent intent, int requestCode) {
        mSwipeBackHelper.forward(intent, requestCode);
    }

    /** 打开一个Activity(滑动可返回)，并结束当前Activity */
    public void forwardAndFinish(Intent intent) {
        mSwipeBackHelper.forwardAndFinish(intent);
    }

    /** 打开一个Activity(滑动可返回)，并结束当前Activity */
    public void forwardAndFinish(Class<?> toActivityClass) {
        mSwipeBackHelper.forwardAndFinish(toActivityClass);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to goBack, so this key press does not reach
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * loading
     */
    public void showDialog() {
        showDialog(null, false);
    }

    /**
     * loading
     */
    public void showDialog(final String msg, final boolean isCancel) {
        // msg and isCancel only take effect when the dialog is created. While an earlier dialog
        // still exists, a new message is ignored until closeDialog runs.
        if (proDialog == null) {
            proDialog = new DialogProgress(this, R.style.dialog, msg, isCancel);
        }
        if (proDialog.isShowing() == false) {
            proDialog.show();
        }
    }

    /**
     * loading
     */
    public void closeDialog() {
        if (proDialog != null) {
            if (proDialog.isShowing()) {
                proDialog.dismiss();
            }
        }
        // Always cleared, even when the dialog was not showing.
        proDialog = null;
    }

    /**
     * alertDialog
     */
    public void showAlert(final String text) {
        showAlert(null, text);
    }

    public void showAlert(final String title, final String text) {
        showAlert(title, text, null);
    }

    /**
     * A null title or listener is passed to the builder unchanged, and the dismiss listener is
     * only set on API 17 and later.
     */
    public void showAlert(final String title, final String text, DialogInterface.OnDismissListener onDismissListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(text);
            builder.setPositiveButton(getString(R.string.action_confirm),
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            if (Build.VERSION.SDK_INT >= 17) {
                builder.setOnDismissListener(onDismissListener);
            }
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            ALog.e(e);
        }
    }

    /**
     * alertdialog
     */
    public void alertWithConfirm(String tip, DialogInterface.OnClickListener listener) {
        // Uses mActivity, so onCreate must have run first; the negative button has no listener and
        // only closes the dialog.
        new AlertDialog.Builder(mActivity).setMessage(tip).setNegativeButton("\u53d6\u6d88", null).setPositiveButton("\u786e\u5b9a", listener).create().show();
    }

    /**
     * toast
     */
    public void toasty(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    private String phone;

    /**
     * 打电话
     *
     * @param phone
     */
    public void callPhone(final String phone) {
        // A null or empty number returns without showing anything.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Kept in a field because the permission result may arrive later, when
        // checkPermissionGranted reads it to build the tel: URI.
        this.phone = phone;
        alertWithConfirm("\u786e\u5b9a\u62e8\u6253\u7535\u8bdd" + phone + "\u5417\uff1f", (dialog, flag) -> {
            //请求权限
            checkPermission(MY_PERMISSION_REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
        });
    }

    /**
     * 动态请求权限
     *
     * @param requestCode 请求码
     * @param permission 权限名
     */
    public void checkPermission(int requestCode, String permission) {
        // If the permission is already granted, this goes straight to checkPermissionGranted;
        // otherwise the system prompt answers through onRequestPermissionsResult with the same
        // request code.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            checkPermissionGranted(requestCode);
        }
    }

    /**
     * 符合请求权限
     *
     * @param requestCode
     */
    public void checkPermissionGranted(int requestCode) {
        // Only request code 1000 starts a call; any other code falls to default and does nothing
        // here.
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CALL_PHONE:
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 不符合请求权限
     *
     * @param requestCode
     */
    public void checkPermissionDenied(int requestCode) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CALL_PHONE:
                toasty("\u6ca1\u6709\u62e8\u6253\u7535\u8bdd\u6743\u9650");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only the first result is read, which matches the single permission checkPermission asks
        // for. An empty array, as when the request is interrupted, takes the denied path.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionGranted(requestCode);
        } else {
            checkPermissionDenied(requestCode);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    public void showView(View vi) {
        vi.setVisibility(View.VISIBLE);
    }

    public void showViewById(int resId) {
        findViewById(resId).setVisibility(View.VISIBLE);
    }

    public void showViewById(View view, int resId) {
        view.findViewById(resId).setVisibility(View.VISIBLE);
    }

    /**
     * gone true uses GONE, which frees the layout space; false uses INVISIBLE, which keeps it.
     */
    public void hideView(View vi, boolean gone) {
        vi.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    public void hideViewId(int resId, boolean gone) {
        findViewById(resId).setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    public void hideViewId(View view, int resId, boolean gone) {
        view.findViewById(resId).setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    public void setBackgroundResource(int resid1, int resid2) {
        findViewById(resid1).setBackgroundResource(resid2);
    }

    public void setImageResource(int resid1, int resid2) {
        ImageView imgView = findViewById(resid1);
        imgView.setImageResource(resid2);
    }

    public void setImageResource(View view, int resid1, int resid2) {
        ImageView imgView = view.findViewById(resid1);
        imgView.setImageResource(resid2);
    }

    public String getIntentString(String key) {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all this returns an empty string, but with extras and no such key
        // Bundle.getString returns null.
        return bundle == null ? "" : bundle.getString(key);
    }

    public int getIntentInt(String key) {
        Bundle bundle = getIntent().getExtras();
        // Missing extras and a missing key both give 0, since Bundle.getInt defaults to 0.
        return bundle == null ? 0 : bundle.getInt(key);
    }

    public long getIntentLong(String key) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? 0 : bundle.getLong(key);
    }

    public boolean getIntentBoolean(String key) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? false : bundle.getBoolean(key);
    }

    public Serializable getIntentSerializable(String key) {
        // Reads the extra straight from the intent and gives null when the key is absent.
        return getIntent() == null ? null : getIntent().getSerializableExtra(key);
    }
}
