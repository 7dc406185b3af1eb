/*
 * Builds the app's main screen: a four-tab bottom menu whose first fragment depends on the
 * logged-in user's role, followed by fixed message, discovery and profile fragments. onCreate
 * builds the tabs, then may prompt a rejected merchant, show a guest hint or check the bound
 * factory, and finally either shows the first-launch agreement dialog or initializes SDKs and
 * checks for updates. The update check compares the server's version code with the installed one
 * and with a version the user declined, and can lead to an APK download. onResume reloads the
 * channel list and posts sticky events. Pressing back twice within two seconds leaves the app.
 */
package com.renlezo.sugar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.beltatix.bean.MessageEvent;
import com.beltatix.bean.TabEntity;
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener;
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder;
import com.beltatix.tmu.sugar.bric.utils.AppLog;
import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.fragment.FindFragment;
import com.renlezo.sugar.activity.fragment.HomeAdminFragment;
import com.renlezo.sugar.activity.fragment.HomeDriverFragment;
import com.renlezo.sugar.activity.fragment.HomeFarmerFragment;
import com.renlezo.sugar.activity.fragment.HomeGovFragment;
import com.renlezo.sugar.activity.fragment.HomeGuestFragment;
import com.renlezo.sugar.activity.fragment.HomeHamletFragment;
import com.renlezo.sugar.activity.fragment.HomeMerchantFragment;
import com.renlezo.sugar.activity.fragment.HomeSiteFragment;
import com.renlezo.sugar.activity.fragment.HomeSpecialistFragment;
import com.renlezo.sugar.activity.fragment.MessageFragment;
import com.renlezo.sugar.activity.fragment.MyFragment;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.activity.user.MerchantProfileUpdateActivity;
import com.renlezo.sugar.activity.user.SugarAdminFactoryChangeActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.bean.ModelBean;
import com.renlezo.sugar.bean.UpdateBean;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ChannelService;
import com.renlezo.sugar.utils.UserService;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 应用主页
 *
 */
public class MainActivity extends BaseAppActivity implements OnTabSelectListener {

    /**
     * Assigned by MainActivity_ViewBinding from R.id.layout_tab_menu and set to null again on
     * unbind.
     */
    @BindView(R.id.layout_tab_menu)
    CommonTabLayout mTabMenuLayout;

    /**
     * showHomePage loops over this length and reads both icon arrays at the same index. All three
     * arrays must keep the same length and order, and mFragments must end with the same count: one
     * home fragment plus three fixed ones.
     */
    private String[] mTitles = {"首页", "消息", "发现", "我的"};
    /**
     * Passed to TabEntity as the third argument, position by position, matching mTitles.
     */
    private final int[] mIconUnselectIds = {
            R.mipmap.ico_shouye_sel, R.mipmap.ico_xiaoxi_sel,
            R.mipmap.ico_faxian_sel, R.mipmap.ico_wode_sel};
    /**
     * Passed to TabEntity as the second argument, position by position, matching mTitles.
     */
    private final int[] mIconSelectIds = {
            R.mipmap.ico_shouye, R.mipmap.ico_xiaoxi,
            R.mipmap.ico_faxian, R.mipmap.ico_wode};
    /**
     * Rebuilt from scratch on every showHomePage call.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Created lazily by showGuestHintPop and set back to null by closeGuestHintPop, so a later
     * call inflates a fresh popup.
     */
    private PopupWindow guestHintPop;

    @Override
    protected void initNaviHeadView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first, so the tabs exist before the postDelayed call below is made on
        // mTabMenuLayout.
        showHomePage();

        // 用户后台审核拒绝，跳转资料修改引导页面
        AppUserRole storeRole = UserService.getAppRoleByCode("merchant");
        // All three must hold: the merchant role exists in the app role list, the current role
        // code is "merchant", and the store status equals 2.
        if (StringUtils.isNotNull(storeRole)
                && "merchant".equals(LoginUserMgr.getInstance().getUserRole())
                && LoginUserMgr.getInstance().getUserInfo().getStoreStatus() == 2) {
            // Confirming opens the profile update screen with the merchant role id and the flag
            // true.
            alertWithConfirm("您的账号资料审核不通过，是否去修改信息再次审核？", (dialog, which) ->
                    MerchantProfileUpdateActivity.open(MainActivity.this, storeRole.getId(), true));
        }

        // 已经登录用户
        if (LoginUserMgr.getInstance().isLogin()) {
            // A logged-in user with no app role gets the guest hint. The 500 ms post on the tab
            // layout defers showAtLocation until after onCreate, because that call needs its
            // anchor view attached to a window.
            if (StringUtils.isNull(UserService.getUserAppRole())) {
                // 未分配应用角色，弹出游客提示
                mTabMenuLayout.postDelayed(() -> showGuestHintPop(), 500);
            }

            if (UserService.isFactoryRole()) {
                // 糖厂角色，检验绑定糖厂是否被禁用
                checkUserFactoryRemoved();
            }
        }

        // 首次打开页面
        if (PreferenceUtils.getPrefBoolean(MainActivity.this, "FIRST_TIPS", true)) {
            // 弹窗提示隐私政策协议
            showFirstTip();
        } else {

            // 初始化第三方SDK
            SugarApp.getInstance().initSDK();
            // 检查是否有发布新的APP版本
            checkUpdate();
        }
    }

    /**
     * Shows a non-cancelable agreement dialog. Declining finishes the activity. Agreeing
     * initializes SDKs, stores FIRST_TIPS=false so onCreate skips this dialog from then on, and
     * runs checkUpdate. The back key is sent to the double-press exit logic.
     */
    private void showFirstTip(){
        // Reuses the update dialog layout and overwrites its title, button texts and content.
        SuperDialog.init().setLayoutId(R.layout.dialog_update).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseSuperDialog dialog) {
                holder.setText(R.id.tv_title,"用户协议和隐私政策");
                holder.setText(R.id.tv_cancel,"不同意");
                holder.setText(R.id.tv_confirm,"我同意");
                // The cancel view is forced visible so the decline choice is always offered,
                // whatever the layout's default.
                holder.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
                TextView contentTv = (TextView) holder.getView(R.id.tv_content);
                String userTip = "感谢您信任并使用广西糖业大数据云平台APP。在使用产品前，请您务必仔细阅读并理解本协议政策，特别是粗体标识的条款，您应重点阅读，在充分理解并同意后开始使用。\n" +
                        "\n为更好地保障用户权益，我们将依据最新的监管要求对广西糖业大数据云平台APP的隐私政策进行更新。\n" +
                        "\n您可阅读《用户协议》和《隐私政策》了解详细信息。";
                // The two spans below use fixed character offsets into userTip. If the text
                // changes, the offsets must move with it, or the links land on the wrong
                // characters, or setSpan throws once an end offset passes the text length.
                SpannableStringBuilder spannableStr = new SpannableStringBuilder(userTip);
                spannableStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the user agreement page through the base activity's web view
                        // helper, with an empty title.
                        openH5("","https://203.0.113.10:10001/Agreement/user",true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The base style is applied first; colour and underline are then
                        // overridden on top of it.
                        super.updateDrawState(ds);
                        //设置链接颜色
                        ds.setColor(getResources().getColor(R.color.blue_link));
                        //设置是否需要下划线,true表示要下划线
                        ds.setUnderlineText(false);
                    }
                }, 133, 139, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Second link, for the privacy policy, covering the range just after the first
                // link.
                spannableStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openH5("","https://203.0.113.10:10001/Agreement/privacy",true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置链接颜色
                        ds.setColor(getResources().getColor(R.color.blue_link));
                        //设置是否需要下划线,true表示要下划线
                        ds.setUnderlineText(false);
                    }
                }, 140, 146, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannableStr);
                contentTv.setGravity(Gravity.START);
                // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());

                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining leaves FIRST_TIPS unchanged and skips SDK initialization, so
                        // the dialog appears again on the next launch.
                        finish();
                    }
                });

                holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 初始化第三方SDK
                        SugarApp.getInstance().initSDK();
                        // The flag is saved before checkUpdate, so the dialog does not come back
                        // even if the update check fails.
                        PreferenceUtils.setPrefBoolean(MainActivity.this, "FIRST_TIPS", false);
                        dialog.dismiss();

                        // 检查是否有发布新的APP版本
                        checkUpdate();
                    }
                });

                // While this non-cancelable dialog has focus, the activity's onKeyDown does not
                // see the back key. Sending ACTION_DOWN events to handleBackPress keeps
                // double-back exit working; returning true consumes both the down and up events.
                dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            handleBackPress(keyCode);
                            return true;
                        }

                        return false;
                    }
                });

            }
        }).setDimAmount(0.3f).setOutCancel(false).show(getSupportFragmentManager());
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    protected void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
    }

    /**
     * 检测是否要更新
     */
    private void checkUpdate() {
        // Each of the three timeouts is 2 seconds. Failures are only logged, so a slow or
        // unreachable server simply means no update prompt.
        OkHttpUtils
                .get()
                .url("http://update.example:11140/api/pub/SugarCheckUpdate")
                .build()
                .connTimeOut(2000)
                .writeTimeOut(2000)
                .readTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("onError: ", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse: ", response);
                        if (response != null) {
                            try {
                                JSONObject probjson = new JSONObject(response);
                                // The body is mapped to UpdateBean only when its code field is
                                // 200.
                                int Result = probjson.optInt("code");
                                if (Result == 200) {
                                    UpdateBean updateBean = new Gson().fromJson(response, UpdateBean.class);

                                    // Defaults to 1 when the user has never declined an update.
                                    int cancelCode = PreferenceUtils.getPrefInt(getApplicationContext(), "cancelUpdateCode", 1);
                                    AppLog.e("cancelUpdateCode_" + cancelCode);
                                    int newVersionCode = updateBean.getData().getVersionCode();
                                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    // On API 28 and later the long version code is read; older
                                    // devices use the int versionCode field.
                                    long currentVersionCode = (Build.VERSION.SDK_INT >= 28) ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                                    // Example: installed 10, server 12, user earlier declined 12,
                                    // so cancelCode is 12. Then 12 > 12 fails and no dialog shows
                                    // unless the update is forced; once the server offers 13, the
                                    // dialog shows again.
                                    if (newVersionCode > currentVersionCode && (updateBean.getData().getForceUpdate() || newVersionCode > cancelCode)) {
                                        showUpdateDialog(updateBean.getData());
                                    }
                                }
                            } catch (Exception e) {
                                // Malformed JSON, a missing data field or a package lookup failure
                                // is only printed, and no dialog is shown.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 用户绑定的糖厂是否被禁用
     */
    private void checkUserFactoryRemoved() {
        // A true Boolean in the data means the factory bound to this user has been disabled.
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarFactory/judgeFactoryIsDel", null, new ApiSubscriberCallBack<HttpResult<Boolean>>() {
            @Override
            public void onOk(HttpResult<Boolean> result) {
                closeDialog();
                if (result.isSuccess()) {
                    // The null check comes before unboxing, so a null data value does not throw.
                    if (StringUtils.isNotNull(result.getData()) && result.getData()) {

                        // 提示用户绑定新的糖厂
                        new AlertDialog.Builder(mActivity)
                                .setCancelable(false)
                                .setMessage("您的账号绑定的糖厂已被禁用，请前往绑定新的糖厂？")
                                .setPositiveButton("立即前往", (dialog, which) -> MainActivity.this.forward(SugarAdminFactoryChangeActivity.class)).create().show();
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            // Network errors go to the base activity's handler, tagged with the endpoint path.
            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError("purchase/sugarFactory/judgeFactoryIsDel", ex);
            }
        });
    }

    /**
     * 按用户角色构建首页及底部菜单
     */
    public void showHomePage() {
        // Clearing both lists and notifying the tab layout lets repeated calls replace the menu
        // instead of appending to it.
        mTabEntities.clear();
        mFragments.clear();
        mTabMenuLayout.notifyDataSetChanged();
        String userRole = LoginUserMgr.getInstance().getUserRole();
        ALog.e("LoginUser role :" + userRole + "--->" + LoginUserMgr.getInstance().getUserInfo().isAudit());

        // Checked in order. A factory role wins first. Any role that is neither "sugarOffice" nor
        // a gov role gets one of five fragments, or none. The hamlet fragment is reached only when
        // the code is "hamlet" and it is either "sugarOffice" or isGovRole() is true; every other
        // such case gets HomeGovFragment.
        if (UserService.isFactoryRole()) {// 糖厂管理员角色
            mFragments.add(new HomeAdminFragment());
        } else if (!"sugarOffice".equals(userRole) && !UserService.isGovRole()) {
            if ("site".equals(userRole)) {// 甘蔗收购点角色
                mFragments.add(new HomeSiteFragment());
            } else if ("specialist".equals(userRole)) {// 甘蔗专家角色
                mFragments.add(new HomeSpecialistFragment());
            } else if ("merchant".equals(userRole)) {// 经销商角色
                mFragments.add(new HomeMerchantFragment());
            } else if (UserService.isDriverRole()) {// 司机
                mFragments.add(new HomeDriverFragment());
            } else if (UserService.isFarmerRole()) {// 农户
                mFragments.add(new HomeFarmerFragment());
            }
        } else if ("hamlet".equals(userRole)) {// 村委
            mFragments.add(new HomeHamletFragment());
        } else {// 政府
            mFragments.add(new HomeGovFragment());
        }

        // Falls back to the guest home when no branch added a fragment, for example a null role or
        // an unrecognised non-gov role.
        if (mFragments.size() == 0) {// 访客Fragment(访客)
            mFragments.add(new HomeGuestFragment());
        }

        // Three fixed fragments follow the home fragment, giving four in total to match the four
        // titles.
        mFragments.add(new MessageFragment());
        mFragments.add(new FindFragment());
        mFragments.add(new MyFragment());

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Passing the container id lets the tab layout swap the fragments itself when a tab
        // changes.
        mTabMenuLayout.setTabData(mTabEntities, this, R.id.fragment_container, mFragments);
        mTabMenuLayout.setCurrentTab(0);
        // The listener is attached after setCurrentTab(0), so this initial selection is not routed
        // through onTabSelect.
        mTabMenuLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
        // The home tab is always reachable. Any other tab needs a login: the selection snaps back
        // to tab 0 and the login screen opens.
        if (position == 0) {
            return;
        }
        if (!LoginUserMgr.getInstance().isLogin()) {
            mTabMenuLayout.setCurrentTab(0);
            forward(LoginActivity.class);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by the double-press logic before the base class sees it.
        if (handleBackPress(keyCode)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last first back press. It starts at 0, so the first press always shows the
     * toast.
     */
    private long mExitTime;

    /**
     * Example: mExitTime 0, press at 5000 ms, so 5000 > 2000 shows the toast and stores 5000. A
     * press at 6500 ms gives 1500, which is not over 2000, so all activities close and the home
     * screen launches. Either branch returns true; other keys return false.
     */
    private boolean handleBackPress(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                toasty(getString(R.string.exist_confirm));
                mExitTime = System.currentTimeMillis();
            } else {
                // Closes every tracked activity, then sends a home intent in a new task so the
                // launcher comes to the front.
                mTaskManager.closeAllActivity();

                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
            }
            return true;
        }

        return false;
    }

    /**
     * 游客部分功能自动注册，提示用户
     */
    public void showGuestHintPop() {
        // An existing popup is reused. It is only recreated after closeGuestHintPop has cleared
        // it.
        if (guestHintPop == null) {
            View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_guest_hint, null);
            guestHintPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable();
            guestHintPop.setBackgroundDrawable(dw);
            guestHintPop.setOutsideTouchable(false);
            // This overrides the focusable true passed to the constructor just above.
            guestHintPop.setFocusable(false);
        }

        // One eighth of the screen width (half of one tab when four tabs share the width) minus
        // twice the content padding. For example, a 1080 px screen with 16 px padding gives 135 -
        // 32 = 103.
        int xoff = (int) (DeviceInfo.getScreenWidth(mActivity) / 4 / 2 - getResources().getDimension(R.dimen.activity_content_padding) * 2);
        // Anchored bottom-right and raised by the tab bar height, so the popup sits just above the
        // menu.
        guestHintPop.showAtLocation(mTabMenuLayout, Gravity.BOTTOM | Gravity.RIGHT, xoff, (int) getResources().getDimension(R.dimen.tab_bottom_menu_height));
        // Message 1 dismisses the hint after 10 seconds through mHandler.
        mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
    }

    private void closeGuestHintPop() {
        // The reference is cleared only when the popup is showing; a popup that is not showing
        // stays cached for reuse.
        if (guestHintPop != null && guestHintPop.isShowing()) {
            guestHintPop.dismiss();
            guestHintPop = null;
        }
    }

    /**
     * Created with no Looper argument, so it runs on the thread that built the activity. Only
     * message 1 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                closeGuestHintPop();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off for this root screen.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only request code 299 with RESULT_OK. A non-empty resultContent starting with
        // "http" opens in the web view; any other text is shown in an alert.
        if (requestCode == 299) {
            if (resultCode == RESULT_OK) {
                String resultStr = intent.getStringExtra("resultContent");
                if (StringUtils.isNotEmpty(resultStr)) {
                    if (resultStr.startsWith("http")) {
                        openH5("扫描结果", resultStr);
                    } else {
                        showAlert(resultStr);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 查询当前用户的应用列表，刷新首页
        getModelList();
    }

    /**
     * 应用信息
     *
     */
    public void getModelList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Asks only for applications with enable set to "1".
        params.put("enable", "1");
        HttpUtil.get("https://203.0.113.10:28687/", "sys/sysApplication/list", params, new ApiSubscriberCallBack<String>() {
            @Override
            public void onOk(String resp) {
                try {
                    JSONObject json = new JSONObject(resp);
                    if (resp != null) {
                        JSONObject probjson = new JSONObject(resp);
                        int Result = probjson.optInt("code");
                        // The list is applied only when the response code is 200 and data is
                        // non-null.
                        if (Result == 200) {
                            ModelBean modelList = new Gson().fromJson(resp, ModelBean.class);
                            if (modelList.getData() != null) {
                                // Public channels are removed before being re-added, so repeated
                                // resumes do not duplicate them.
                                ChannelService.removePublicChannel();
                                for (ModelBean.DataBean publicModelBean : modelList.getData()) {
                                    // The model id is narrowed to int for ChannelBean, and both
                                    // boolean flags are set to true for every channel from the
                                    // server.
                                    ChannelService.addToList(new ChannelBean(publicModelBean.getId().intValue(), publicModelBean.getName(),
                                            publicModelBean.getLinkUrl(), publicModelBean.getLogoUrl(), true, true));
                                }
                                // Sticky posts reach subscribers even if they register after this
                                // call; events 102 and 101 are posted in that order.
                                EventBus.getDefault().postSticky(new MessageEvent(102, "用户编辑首页应用"));
                                EventBus.getDefault().postSticky(new MessageEvent(101, ""));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are printed, and onFail is empty, so a failed refresh leaves
                    // the previous channel list in place.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable ex) {
            }
        });
    }

    /**
     * 显示升级窗
     *
     * @param updateBean
     */
    public void showUpdateDialog(UpdateBean.DataBean updateBean) {
        SuperDialog.init().setLayoutId(R.layout.dialog_update).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseSuperDialog dialog) {
                holder.setText(R.id.tv_title, updateBean.getTitle());
                // The regex matches a literal backslash followed by n in the server text and turns
                // it into a real line break.
                holder.setText(R.id.tv_content, updateBean.getContent().replaceAll("\\\\n", "\n"));
                holder.setText(R.id.tv_confirm, updateBean.getConfirmText());
                holder.setText(R.id.tv_cancel, updateBean.getCancelText());

                // A forced update hides cancel and, through setOutCancel below, blocks outside
                // taps, so the only way out is to download.
                holder.getView(R.id.tv_cancel).setVisibility(updateBean.getForceUpdate() ? View.GONE : View.VISIBLE);

                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeat taps so the dialog cannot be dismissed or acted on
                        // twice.
                        if (XClickUtil.isFastDoubleClick(v)) {
                            return;
                        }
                        dialog.dismiss();
                        // Saves the declined version code, which checkUpdate compares with later
                        // server versions.
                        PreferenceUtils.setPrefInt(getApplicationContext(), "cancelUpdateCode", updateBean.getVersionCode());
                        AppLog.e("cancelUpdateCode" + updateBean.getVersionCode());
                    }
                });

                holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(v)) {
                            return;
                        }

                        //检查权限
                        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Asks for storage permission first. The download starts only if it is
                            // granted; a denial shows a toast and keeps the dialog open.
                            PermissionUtils.permission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(List<String> permissionsGranted) {
                                            doDownload(dialog, updateBean);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                            toasty("读写权限申请被拒绝，更新功能需用到读写权限！");
                                        }
                                    }).request();
                        } else {
                            doDownload(dialog, updateBean);
                        }
                    }
                });
            }
        }).setDimAmount(0.3f).setOutCancel(!updateBean.getForceUpdate()).show(getSupportFragmentManager());
    }

    /**
     * 下载并安装新版本
     *
     * @param dialog
     * @param updateBean
     */
    public void doDownload(BaseSuperDialog dialog, UpdateBean.DataBean updateBean) {
        // For a forced update the dialog stays open during the download, so the app cannot be used
        // meanwhile.
        if (!updateBean.getForceUpdate()) {
            dialog.dismiss();
        }

        ToastUtil.toast(this, "开始下载更新...");
        // The progress, error and install callbacks are empty, so the only feedback is the toast
        // above.
        DownloadInstaller mDownloadInstaller = new DownloadInstaller(this, updateBean.getApkUrl(), false, new DownloadProgressCallBack() {
            @Override
            public void downloadProgress(int currentLength) {
            }

            @Override
            public void downloadException(Exception exception) {
            }

            @Override
            public void onInstallStart() {
            }
        });

        mDownloadInstaller.start();
    }

}
