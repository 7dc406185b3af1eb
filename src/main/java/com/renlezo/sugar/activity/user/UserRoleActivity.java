/*
 * Lets the user pick a role, in up to two levels, and then either binds that role on the server or
 * opens a profile form for it. The single field userRole drives everything. When it is null,
 * updateUI fills the list with six top-level roles; for gov or sugarFactory it shows their
 * sub-roles; otherwise it acts on the chosen leaf role. onItemClick sets userRole and calls
 * updateUI, while goBack clears it and calls updateUI again.
 */
package com.renlezo.sugar.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.adapter.UserRoleAdapter;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.bean.user.UserRoleBean;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserRoleActivity extends BaseAppActivity implements OnItemClickListener {

    /**
     * Role code used both by the top-level gov entry and as the extra fourth argument of every gov
     * sub-role, so the two stay matched through this one constant.
     */
    private final String ROLE_GOV = "gov";   //政府角色 code
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private UserRoleAdapter mRoleAdapter;
    /**
     * Null means no role is chosen yet; any non-null value makes updateUI act on that role instead
     * of showing the top-level list.
     */
    private UserRoleBean userRole;  //选中的角色

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "选择角色");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and its click listener must be in place before updateUI runs, since updateUI
        // fills the list through mRoleAdapter.
        mRoleAdapter = new UserRoleAdapter();
        mRoleAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRoleAdapter);
        updateUI();
    }

    private void updateUI() {
        if (StringUtils.isNull(userRole)) {
            List<UserRoleBean> roleList = new ArrayList<>(6);
            roleList.add(new UserRoleBean(R.mipmap.icon_farmer, "蔗农", "sugarcaneGrower"));
            roleList.add(new UserRoleBean(R.mipmap.icon_factory, "糖厂", "sugarFactory"));
            roleList.add(new UserRoleBean(R.mipmap.icon_gov, "政府", ROLE_GOV));
            roleList.add(new UserRoleBean(R.mipmap.icon_driver, "司机", "motorman"));
            roleList.add(new UserRoleBean(R.mipmap.icon_merchant, "商家", "merchant"));
            roleList.add(new UserRoleBean(R.mipmap.icon_specialist, "专家", "specialist"));
            mRoleAdapter.setNewInstance(roleList);
        } else if (ROLE_GOV.equals(userRole.getRoleCode())) {
            List<UserRoleBean> roleList = new ArrayList<>(4);
            roleList.add(new UserRoleBean(R.mipmap.icon_gov_hamlet, "村委", "hamlet", ROLE_GOV));
            roleList.add(new UserRoleBean(R.mipmap.icon_gov_tow, "乡政府", "town", ROLE_GOV));
            roleList.add(new UserRoleBean(R.mipmap.icon_gov_county, "县糖办", "county", ROLE_GOV));
            roleList.add(new UserRoleBean(R.mipmap.icon_gov_sugar_office, "糖办", "sugarOffice", ROLE_GOV));
            mRoleAdapter.setNewInstance(roleList);
        } else if ("sugarFactory".equals(userRole.getRoleCode())) {  //糖厂
            List<UserRoleBean> roleList = new ArrayList<>(2);
            roleList.add(new UserRoleBean(R.mipmap.icon_sugar_admin, "蔗管员", "sugarcaneAdministrator", "sugarFactory"));  //蔗管员
            roleList.add(new UserRoleBean(R.mipmap.icon_district_head, "区长", "districtHead", "sugarFactory"));  //区长
            mRoleAdapter.setNewInstance(roleList);
        } else if (getIntentBoolean("updateRole")) {
            tryBindUserRole(userRole);
        } else if ("sugarcaneGrower".equals(userRole.getRoleCode())) {  //蔗农
            // Profile screens get a numeric app role id looked up from the code, except the gov
            // sub-roles, which are passed the code itself.
            FarmerProfileUpdateActivity.open(this, UserService.getAppRoleId(userRole.getRoleCode()));
        } else if ("motorman".equals(userRole.getRoleCode())) {
            DriverProfileUpdateActivity.open(this, UserService.getAppRoleId(userRole.getRoleCode()));
        } else if ("merchant".equals(userRole.getRoleCode())) {
            MerchantProfileUpdateActivity.open(this, UserService.getAppRoleId(userRole.getRoleCode()));
        } else if ("specialist".equals(userRole.getRoleCode())) {
            SpecialistProfileUpdateActivity.open(this, UserService.getAppRoleId(userRole.getRoleCode()));
        } else if ("sugarcaneAdministrator".equals(userRole.getRoleCode()) || "districtHead".equals(userRole.getRoleCode()) || "sugarcaneGrower".equals(userRole.getRoleCode())) {  //蔗管员 || 区长 || 蔗农
            SugarAdminProfileUpdateActivity.open(this, UserService.getAppRoleId(userRole.getRoleCode()));
        } else if ("hamlet".equals(userRole.getRoleCode()) || "town".equals(userRole.getRoleCode()) || "county".equals(userRole.getRoleCode()) || "sugarOffice".equals(userRole.getRoleCode())) {  //村委|| 乡政府 || 县糖办||糖办
            GovProfileUpdateActivity.open(this, userRole.getRoleCode());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) return;
        // The tapped item becomes the current role; e.g. tapping sugarFactory shows its two
        // sub-roles, and tapping districtHead there opens SugarAdminProfileUpdateActivity, or
        // binds it when updateRole is set.
        userRole = mRoleAdapter.getItem(position);
        updateUI();
    }

    @Override
    public void goBack() {
        // With a role selected, back always returns straight to the top-level list: after picking
        // hamlet under gov, clearing userRole shows the six top-level roles rather than the gov
        // list.
        if (StringUtils.isNotNull(userRole)) {
            userRole = null;
            updateUI();
        } else
            super.goBack();
    }

    private void tryBindUserRole(UserRoleBean roleBean) {
        // The code is mapped to an AppUserRole whose id is what the server receives; with no
        // mapping nothing is sent and only a toast is shown.
        AppUserRole appUserRole = UserService.getAppRoleByCode(roleBean.getRoleCode());
        if (StringUtils.isNull(appUserRole)) {
            toasty("角色获取失败");
            return;
        }
        showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("roleId", appUserRole.getId());
        HttpUtil.post("user/bindRole", params, new ApiSubscriberCallBack<HttpResult<LoginUserInfo>>() {
            @Override
            public void onOk(HttpResult<LoginUserInfo> result) {
                closeDialog();
                if (result.isSuccess()) {
                    // On success the returned user info replaces the stored login user, a sticky
                    // event with code 101 is posted so subscribers registering later still receive
                    // it, and RESULT_OK is set before the screen closes.
                    LoginUserMgr.getInstance().setUserInfo(result.getData());
                    EventBus.getDefault().postSticky(new MessageEvent(101, "用户角色切换"));
                    setResult(RESULT_OK);
                    mSwipeBackHelper.backward();
                } else handleHttpResp(result);
            }

            @Override
            public void onFail(Throwable e) {
                handleHttpError(e);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recycler_view;
    }
}
