/*
 * Builds the "my" tab: a list whose header shows the user's avatar, name, phone and role above
 * five shortcut buttons, followed by menu entries chosen from the login state and role. updateUI
 * refills the header and the menu each time the fragment becomes visible. Header buttons are
 * routed by their numeric tag, and menu entries by the activity class or URL they carry. The
 * logout entry asks for confirmation, then calls the logout API when the network is up and clears
 * the local session either way, ending on the home page.
 */
package com.renlezo.sugar.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.beltatix.base.BaseFragment;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.AppUtil;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.labour.LabourMyApplyListActivity;
import com.renlezo.sugar.activity.user.UserProfileActivity;
import com.renlezo.sugar.activity.user.UserRoleActivity;
import com.renlezo.sugar.activity.user.address.ShippingAddressListActivity;
import com.renlezo.sugar.activity.user.credit.CreditFactoryActivity;
import com.renlezo.sugar.activity.user.credit.CreditPersonalActivity;
import com.renlezo.sugar.activity.user.favorite.FavListActivity;
import com.renlezo.sugar.activity.user.sys.AboutActivity;
import com.renlezo.sugar.activity.user.sys.FeedbackActivity;
import com.renlezo.sugar.adapter.AppMyAdapter;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MyFragment extends BaseFragment implements View.OnClickListener,
        OnItemClickListener {
    /**
     * Filled in by MyFragment_ViewBinding; its visibility is switched by the scroll listener in
     * initView.
     */
    @BindView(R.id.layout_my_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Holds the KeyValueBean menu entries; updateUI replaces its whole data set on every call.
     */
    private AppMyAdapter mAdapter;
    /**
     * Inflated once in initView and written into by updateUI, so updateUI depends on initView
     * having run first.
     */
    private View headerView;

    /**
     * Pads the toolbar by the status bar height so it does not sit under the status bar.
     */
    private void fitsLayoutOverlap() {
        // Toolbar占位
        ImmersionBar.setTitleBar(this, mToolbar);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        fitsLayoutOverlap();

        // Inflating with the RecyclerView as parent but without attaching gives the header the
        // list's layout params; the adapter adds it as a header instead.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        headerView = getLayoutInflater().inflate(R.layout.adapter_my_header, mRecyclerView, false);
        final View myInfoView = ViewFindUtils.find(headerView, R.id.layout_my_info); // 头部信息区域
        View ll = ViewFindUtils.find(headerView, R.id.layout_my_tab_btns);
        // The layout must contain children tagged "0" to "4"; onClick parses the same tags back to
        // choose a destination.
        for (int i = 0; i < 5; i++) {
            View v = ll.findViewWithTag(String.valueOf(i));
            v.setOnClickListener(this::onClick);
        }

        mAdapter = new AppMyAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);

        // 监听 RecyclerView 的滑动事件
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Sum of all dy values since the listener was added, used as the distance scrolled
            // from the top of the list.
            private int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDy += dy;
                // 计算头部信息区域的高度
                int headerHeight = myInfoView.getHeight() - mToolbar.getHeight() - ImmersionBar.getStatusBarHeight(mActivity);

                if (totalDy <= headerHeight / 2) {
                    mToolbar.setVisibility(View.GONE);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Refreshing here makes login, logout or role changes made on other screens show when the
        // user returns.
        updateUI();
    }

    /**
     * Only the logged-in branch rebuilds the menu. When logged out, the three header texts are
     * overwritten, the avatar is reset and the list is cleared.
     */
    public void updateUI() {
        // Read before the login check but used only in the logged-in branch.
        LoginUserInfo userInfo = LoginUserMgr.getInstance().getUserInfo();
        if (LoginUserMgr.getInstance().isLogin()) {
            ImageView ivAvatar = (ImageView) ViewFindUtils.find(headerView, R.id.iv_my_avatar);
            GlideUtil.loadImage(mActivity, userInfo.getIcon(), R.mipmap.default_avatar, ivAvatar);
            mActivity.addTextViewByIdAndStr(headerView, R.id.tv_my_name, userInfo.getPetName());
            mActivity.addTextViewByIdAndStr(headerView, R.id.tv_my_mobile, userInfo.getPhone());
            // When the nickname is the phone number, the mobile line is hidden so the number does
            // not appear twice.
            if (StringUtils.equals(userInfo.getPetName(), userInfo.getPhone())) {
                mActivity.hideViewId(headerView, R.id.tv_my_mobile, true);
            } else {
                mActivity.showViewById(headerView, R.id.tv_my_mobile);
            }
            AppUserRole role = UserService.getUserAppRole();
            // With no role the label shows the visitor text; otherwise "角色" is removed from the
            // role name, so "管理员角色" shows as "角色：管理员".
            mActivity.addTextViewByIdAndStr(headerView, R.id.tv_my_role,
                    String.format("角色：%s",
                            StringUtils.isNull(role) ? "游客" : role.getRoleName().replace("角色", "")));

            List<KeyValueBean> list = new ArrayList<>();
            // A user with no role gets "choose role". A user with a role gets "change role" only
            // when the member level id is 666, and that entry carries updateRole=true, which
            // onItemClick turns into an intent extra.
            if (StringUtils.isNull(role)) {
                list.add(new KeyValueBean(R.mipmap.ico_gxh, "选择角色", null, UserRoleActivity.class));
            } else {
                if (userInfo.getMemberLevelId() == 666) {
                    HashMap<String, Object> hashMap = new HashMap<>(1);
                    hashMap.put("updateRole", true);
                    list.add(new KeyValueBean(R.mipmap.ico_gxh, "更改角色", hashMap, UserRoleActivity.class));
                }
            }

            list.add(new KeyValueBean(R.mipmap.ico_account, "账户管理", null, UserProfileActivity.class));
            list.add(new KeyValueBean(R.mipmap.ico_address, "收货地址管理", null, ShippingAddressListActivity.class));
            // The two credit checks are independent, so each adds its entry on its own condition.
            if (UserService.isFarmerRole()) { // 农户角色
                list.add(new KeyValueBean(R.mipmap.ico_credit, "我的信用", null, CreditPersonalActivity.class));
            }
            if ("sugarcaneAdministrator".equals(LoginUserMgr.getInstance().getUserRole())) {
                list.add(new KeyValueBean(R.mipmap.ico_credit, "我的信用", null, CreditFactoryActivity.class));
            }
            list.add(new KeyValueBean(R.mipmap.ico_about, "关于我们", null, AboutActivity.class));
            list.add(new KeyValueBean(R.mipmap.ico_feedback, "意见反馈", null, FeedbackActivity.class));
            // The value here is a URL string, which onItemClick opens through openH5 instead of
            // starting the activity directly.
            list.add(new KeyValueBean(R.mipmap.yhxy, "用户协议", "https://203.0.113.1:10001/Agreement/user", WebViewActivity.class));
            list.add(new KeyValueBean(R.mipmap.yszc, "隐私政策", "https://203.0.113.1:10001/Agreement/privacy", WebViewActivity.class));
            // This entry has no target class; onItemClick recognises it by its icon resource.
            list.add(new KeyValueBean(R.mipmap.quit, "安全退出", null));
            mAdapter.setNewInstance(list);
        } else {
            mActivity.addTextViewByIdAndStr(headerView, R.id.tv_my_name, "登录可享受更多服务");
            mActivity.addTextViewByIdAndStr(headerView, R.id.tv_my_mobile, "");
            mActivity.addTextViewByIdAndStr(headerView, R.id.tv_my_role, "");
            ((ImageView) ViewFindUtils.find(headerView, R.id.iv_my_avatar)).setImageResource(R.mipmap.default_avatar);
            // Logged-out users see only the header.
            mAdapter.setNewInstance(new ArrayList<>());
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view within the debounce window are dropped.
        if (XClickUtil.isFastDoubleClick(view)) return;

        // Only the tagged header buttons reach this method. The tag is parsed as an int, so a
        // non-numeric tag would throw.
        if (StringUtils.isNotNull(view.getTag())) {
            int tag = Integer.parseInt(view.getTag().toString());
            // Tags 0, 2 and 3 open web pages through the host activity; tags 1 and 4 open native
            // screens.
            if (tag == 0) { // 我的发布
                ((BaseAppActivity) mActivity).openH5("我的发布", "https://203.0.113.2:2222/pages/labor/published",
                        true, false);
            } else if (tag == 1) { // 我的报名
                mActivity.forward(LabourMyApplyListActivity.class);
            } else if (tag == 2) { // 我的订单
                ((BaseAppActivity) mActivity).openH5("我的订单", "https://203.0.113.2:2222/pages/order/orderlist?status=0",
                        false, false);
            } else if (tag == 3) { // 我的评价
                ((BaseAppActivity) mActivity).openH5("我的评价", "https://203.0.113.2:2222/pages/order/orderevaluate",
                        false, false);
            } else if (tag == 4) { // 我的收藏
                mActivity.forward(FavListActivity.class);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) return;

        KeyValueBean bean = mAdapter.getItem(position);
        // Every entry except logout has a target class.
        if (StringUtils.isNotNull(bean.getCls())) {
            Intent intent = new Intent(mActivity, bean.getCls());
            // A String value together with WebViewActivity means a URL entry; all other entries go
            // through the intent.
            if (bean.getValue() instanceof String && bean.getCls() == WebViewActivity.class) {
                String url = String.valueOf(bean.getValue());
                ((BaseAppActivity) mActivity).openH5("", url, true);
            } else {
                // Any other value is either null or the map built in updateUI; only Boolean
                // entries, such as updateRole, are copied into extras.
                HashMap<String, Object> map = (HashMap<String, Object>) bean.getValue();
                if (StringUtils.isNotNull(map)) {
                    Set<String> sets = map.keySet();
                    for (String key : sets) {
                        Object val = map.get(key);
                        if (val instanceof Boolean) {
                            intent.putExtra(key, (Boolean) val);
                        }
                    }
                }
                mActivity.forward(intent);
            }
        } else {
            // Logout is matched by its icon resource, because its entry carries no class.
            if (bean.getFlag() == R.mipmap.quit) {
                // 退出
                mActivity.alertWithConfirm("确定要退出当前账号吗？", (dialog, which) -> {
                    dialog.dismiss();
                    // When offline, the server call is skipped and only the local session is
                    // cleared.
                    if (AppUtil.isNetworkAvailable()) {
                        tryLogout();
                    } else {
                        doLogout();
                    }
                });
            }
        }
    }

    /**
     * A progress dialog covers the request. Success and failure are handled the same way, so the
     * local logout happens whatever the server returns.
     */
    protected void tryLogout() {
        mActivity.showDialog();
        HttpUtil.post("user/logout", null, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult ret_info) {
                mActivity.closeDialog();
                doLogout();
            }

            @Override
            public void onFail(Throwable e) {
                mActivity.closeDialog();
                doLogout();
            }
        });
    }

    /**
     * Clears the stored login and switches the host to its home page; this requires the host
     * activity to be MainActivity.
     */
    private void doLogout() {
        LoginUserMgr.getInstance().userLogout();
        ((MainActivity) mActivity).showHomePage();
    }
}
