/*
 * Shared base for the app's screens, adding login-aware navigation, HTTP result and error
 * handling, runtime permission requests, web page opening and single-photo picking on top of
 * BaseActivity. Web pages get the login token appended to their URL whenever LoginUserMgr reports
 * a logged-in user. Photo picking takes two steps. pickOnePhoto asks for camera and storage
 * permission and opens the picker. Then onActivityResult matches the returned request code and
 * passes the data to getPickPhotoFile, which compresses the chosen image and hands the file to the
 * pickOnePhotoCallback hook. Subclasses override the empty hooks onLocationPermissionGranted and
 * pickOnePhotoCallback to react to these events.
 */
package com.renlezo.sugar.activity.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.beltatix.base.BaseActivity;
import com.beltatix.bean.MessageEvent;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.common.WebViewActivity;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.core.listener.OnPickPhotoListener;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.MediateHttpResult;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class BaseAppActivity extends BaseActivity {


    /**
     * Tracked activities are closed through mTaskManager before MainActivity is started, and the
     * fade pair replaces the default transition.
     */
    public void goMain() {
        // 回到主界面
        mTaskManager.closeAllActivity();
        startActivity(new Intent(mActivity, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * 需要登录界面
     *
     * @param mActivityClass
     */
    public void forwardNeedLogin(Class<?> mActivityClass) {
        // The login state picks the destination. A logged-in user goes to the requested class,
        // with 300 passed as forward's second argument. Anyone else is sent to LoginActivity, and
        // the requested class is dropped.
        if (LoginUserMgr.getInstance().isLogin()) {
            // 已登陆了
            forward(mActivityClass, 300);
        } else {
            // 未登录则跳转登录
            forward(LoginActivity.class);
        }
    }


    /**
     * 处理http接口返回
     *
     * @param result HttpResult
     */
    public void handleHttpResp(HttpResult result) {
        // A null result does nothing: no toast and no alert.
        if (result != null) { // http返回成功
            if (result.isSuccess()) {
                toasty("操作成功");
            } else if (result.getCode() == 301) {
                // token 过期
                new AlertDialog.Builder(this)
                        .setMessage(result.getMsg())
                        .setPositiveButton("重新登录", (dialog, which) -> {
                            // Reached only for a failed result with code 301, after the user
                            // confirms. The dialog is dismissed and the stored login is cleared. A
                            // sticky event with code 100 is then posted, so EventBus subscribers
                            // that register later still receive it, and finally LoginActivity is
                            // opened.
                            dialog.dismiss();
                            LoginUserMgr.getInstance().userLogout();
                            EventBus.getDefault().postSticky(new MessageEvent(100, "用户token失效, 退出登录"));
                            forward(LoginActivity.class);
                        })
                        .create()
                        .show();
            } else {
                // Any other failure code shows the server's message as a plain alert, without
                // logging out.
                showAlert(result.getMsg());
            }
        }
    }

    /**
     * 处理http接口返回
     *
     * @param result 调解的接口
     */
    public void handleMediateHttpResp(MediateHttpResult result) {
        // Same flow as handleHttpResp for MediateHttpResult, but with no 301 token-expiry branch,
        // and the text is read from getMessage.
        if (result != null) { // http返回成功
            if (result.isSuccess()) {
                toasty("操作成功");
            } else {
                showAlert(result.getMessage());
            }
        }
    }


    /**
     * 处理网络访问错误.
     *
     * @param t Throwable
     */
    public void handleHttpError(Throwable t) {
        // Delegates with no extra message, so the log line carries only the throwable's message.
        handleHttpError(null, t);
    }

    /**
     * 处理网络访问错误.
     *
     * @param errorMsg 错误信息
     * @param t        Throwable
     */
    public void handleHttpError(String errorMsg, Throwable t) {
        // Any open loading dialog is closed before the generic alert. t must be non-null because
        // its message is read unconditionally.
        closeDialog();
        showAlert("接口访问出错");
        // Example: with errorMsg "list" and a throwable message "timeout", the log reads 接口访问失败
        // 【list:timeout】. With a null errorMsg, the prefix and colon are dropped.
        ALog.e("接口访问失败 【" + (errorMsg == null ? "" : errorMsg + ":") + t.getMessage() + "】");
    }


    /**
     * Fine and coarse location are requested together. On grant, app-wide location is started
     * first and only then does the onLocationPermissionGranted hook run, so overrides run after
     * startLocation has been called. A denial only shows a toast.
     */
    protected void checkLocationPermission() {
        PermissionUtils.permission(this,
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        SugarApp.getInstance().startLocation();
                        onLocationPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        toasty("权限申请被拒绝，开启定位权限将获得更好服务！");
                    }
                })
                .request();
    }

    /**
     * Empty by default; subclasses override it to act once location permission is granted.
     */
    protected void onLocationPermissionGranted() {
    }


    /**
     * Only the denial path does anything here; a grant needs no follow-up.
     */
    protected void checkStoragePermission() {
        PermissionUtils.permission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        toasty("读写权限申请被拒绝，更新功能需用到读写权限！");
                    }
                })
                .request();
    }

    /***************************************************H5页操作***************************************************/

    /**
     * 打开h5
     *
     * @param title 标题
     * @param url   地址
     */
    public void openH5(String title, String url) {
        // Defaults showTop to false.
        openH5(title, url, false);
    }

    /**
     * 打开h5
     *
     * @param title 标题
     * @param url   地址
     */
    public void openH5(String title, String url, boolean showTop) {
        // Defaults showBack to false.
        openH5(title, url, showTop, false);
    }

    /**
     * 打开h5
     *
     * @param title 标题
     * @param url   地址
     */
    public void openH5(String title, String url, boolean showTop, boolean showBack) {

        // When logged in, the token is added as a query parameter: "page?id=1" becomes
        // "page?id=1&token=T", and "page" becomes "page?token=T". When logged out the URL is
        // unchanged. url must be non-null whenever a user is logged in, since contains is called
        // on it.
        if (LoginUserMgr.getInstance().isLogin()) {
            // 已经登录, 内部跳转则增加token字段
            if (url.contains("?")) {
                url = String.format("%s&token=%s", url, LoginUserMgr.getInstance().getToken());
            } else {
                url = String.format("%s?token=%s", url, LoginUserMgr.getInstance().getToken());
            }
        }
        // showTop and showBack are passed to WebViewActivity unchanged.
        WebViewActivity.openUrl(this, title, url, showTop, showBack);
    }

    /**
     * 打开bric h5
     *
     * @param url 地址
     */
    public void openBricH5(String url) {
        openBricH5(url, false);
    }

    /**
     * 打开bric h5
     *
     * @param url 地址
     */
    public void openBricH5(String url, boolean isShowTop) {

        // The token is appended exactly as in openH5. The final URL is then logged and sent with
        // extras url and isShowTop to the WebViewActivity in the bric ui package.
        if (LoginUserMgr.getInstance().isLogin()) {
            // 已经登录, 内部跳转则增加token字段
            if (url.contains("?")) {
                url = String.format("%s&token=%s", url, LoginUserMgr.getInstance().getToken());
            } else {
                url = String.format("%s?token=%s", url, LoginUserMgr.getInstance().getToken());
            }
        }
        ALog.e("bric h5 url: " + url);
        // Fully qualified because a different WebViewActivity is already imported from the common
        // package.
        Intent mIntent = new Intent(this, com.beltatix.tmu.sugar.bric.ui.WebViewActivity.class);
        mIntent.putExtra("url", url);
        mIntent.putExtra("isShowTop", isShowTop);
        startActivity(mIntent);
    }


    /***************************************************相机拍照操作***************************************************/

    protected void pickOnePhoto() {
        // 298 is the only request code onActivityResult checks, so only this overload has its
        // result handled here; a subclass using another code must handle that result itself.
        pickOnePhoto(298);
    }

    protected void pickOnePhoto(int requestCode) {
        // Camera and storage must both be granted before the picker opens. The picker is limited
        // to one photo, with folder grid span 3 and detail grid span 4.
        PermissionUtils.permission(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        FilePickerBuilder.getInstance()
                                .setMaxCount(1)
                                .setSpan(FilePickerConst.SPAN_TYPE.FOLDER_SPAN, 3)
                                .setSpan(FilePickerConst.SPAN_TYPE.DETAIL_SPAN, 4)
                                .setActivityTheme(R.style.FilePickerTheme)
                                .pickPhoto(mActivity, requestCode);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        showAlert("请在设置中打开相机权限");
                    }
                })
                .request();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with code 298 is processed, and each compressed file is passed
        // to pickOnePhotoCallback.
        if (resultCode == RESULT_OK && requestCode == 298) {
            getPickPhotoFile(data, file -> pickOnePhotoCallback(file));
        }

    }

    @SneakyThrows
    protected void getPickPhotoFile(Intent data, OnPickPhotoListener onPickPhotoListener) {
        // The picked photo URIs come from the SELECTED_PHOTOS extra and are turned into file paths
        // one by one; data must be non-null.
        ArrayList<Uri> photoUri = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
        List<String> listPath = new ArrayList<>();

        if (StringUtils.isNotEmpty(photoUri)) {
            for (Uri uri : photoUri) {
                listPath.add(ContentUriUtils.INSTANCE.getFilePath(this, uri));
            }
        }

        // ignoreBy(100) leaves files under 100 KB uncompressed. The filter keeps empty paths and
        // paths ending in .gif, in any letter case, out of compression.
        Luban.with(this)
                .load(listPath)
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The loading dialog shown when compression starts is closed in onError.
                        showDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Runs for each output file; a null listener simply drops the result.
                        if (onPickPhotoListener != null) {
                            onPickPhotoListener.onPhotoPicked(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes and no callback is made.
                        closeDialog();
                    }
                }).launch();

    }


    /**
     * 拍摄照片回调
     *
     * @param file 照片文件
     */
    protected void pickOnePhotoCallback(File file) {
    }
}
