/*
 * Holds the role-code constants and resolves role codes to the role records stored in app data. It
 * groups the logged-in role into farmer, driver, factory and government families, and wraps the
 * profile-edit and credit-score requests. Each role predicate reads the current role from
 * LoginUserMgr on every call, so the result always reflects the latest login.
 */
package com.renlezo.sugar.utils;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.user.CreditInfo;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.core.AppDataMgr;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserService {
    /**
     * These codes are compared with the current role using case-sensitive string equality.
     */
    public static final String ROLE_CITY = "city";
    public static final String ROLE_COUNTY = "county";
    public static final String ROLE_TOWN = "town";
    public static final String ROLE_HAMLET = "hamlet";
    public static final String ROLE_DISTRICT_HEAD = "districtHead";
    public static final String ROLE_EVALUATION_EXPERT = "evaluationExpert";
    public static final String ROLE_TEACHING_EXPERT = "teachingExpert";
    public static final String ROLE_SPECIALIST = "specialist";
    public static final String ROLE_SUGAR_ADMIN = "sugarcaneAdministrator";
    public static final String ROLE_SUGAR_OFFICE = "sugarOffice";
    public static final String ROLE_SUGAR_GROWER = "sugarcaneGrower";
    public static final String ROLE_SUGAR_FACTORY = "sugarFactory";
    public static final String ROLE_SUGAR_MERCHANT = "sugarMerchant";
    public static final String ROLE_MERCHANT = "merchant";
    public static final String ROLE_DECLARE_DECLARANT = "declareDeclarant";
    public static final String ROLE_MOTORMAN = "motorman";
    public static final String ROLE_OPERATOR = "operator";
    public static final String ROLE_SITE = "site";
    public static final String ROLE_BREED_USER = "breedUser";


    /**
     * 根据角色code获取角色id
     */
    public static long getAppRoleId(String appRole) {
        // Returns 0 when the code is empty or when no stored role matches, so callers cannot tell
        // those two cases apart.
        AppUserRole role = null;
        if (StringUtils.isNotEmpty(appRole)) {
            role = getAppRoleByCode(appRole);
        }
        return role != null ? role.getId() : 0;
    }

    public static AppUserRole getUserAppRole() {
        String appUserRole = LoginUserMgr.getInstance().getUserRole();
        return getAppRoleByCode(appUserRole);
    }

    public static AppUserRole getAppRoleByCode(String roleCode) {
        // Scans the role list kept in app preferences. The first match wins, so duplicate codes
        // resolve to the earliest entry. A null code never matches, because equals is called on
        // the stored code.
        List<AppUserRole> roleList = AppDataMgr.getInstance().getAppSp().getRoleFunctions();
        if (StringUtils.isNotEmpty(roleList)) {
            for (AppUserRole appUserRole : roleList) {
                if (appUserRole.getRoleCode().equals(roleCode)) {
                    return appUserRole;
                }
            }
        }
        return null;
    }

    /**
     * 工厂独有功能
     */
    public static boolean isFactoryRole() {
        // District heads and sugarcane administrators count as factory roles, so they also get
        // factory-only actions such as confirming a cut-ticket report.
        String userRole = LoginUserMgr.getInstance().getUserRole();
        return ROLE_SUGAR_FACTORY.equals(userRole)
                || ROLE_DISTRICT_HEAD.equals(userRole)
                || ROLE_SUGAR_ADMIN.equals(userRole);
    }

    /**
     * 司机独有功能
     */
    public static boolean isDriverRole() {
        String userRole = LoginUserMgr.getInstance().getUserRole();
        return ROLE_MOTORMAN.equals(userRole);
    }

    /**
     * 蔗农独有功能
     */
    public static boolean isFarmerRole() {
        String userRole = LoginUserMgr.getInstance().getUserRole();
        return ROLE_SUGAR_GROWER.equals(userRole);
    }

    /**
     * 政府相关角色独有功能
     */
    public static boolean isGovRole() {
        String userRole = LoginUserMgr.getInstance().getUserRole();
        // Covers the sugar office and the four administrative levels from hamlet up to city.
        return ROLE_SUGAR_OFFICE.equals(userRole)
                || ROLE_HAMLET.equals(userRole)
                || ROLE_TOWN.equals(userRole)
                || ROLE_COUNTY.equals(userRole)
                || ROLE_CITY.equals(userRole);
    }

    /**
     * 修改用户信息
     */
    public static void submitUserProfile(BaseAppActivity baseAppActivity, LoginUserInfo userInfo, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // Posts the whole user object as a JSON body through the xutils client directly, instead
        // of through the HttpUtil get or post helpers.
        RequestParams params = HttpUtil.requestParams("user/editMember");
        params.setBodyContent(JSONObject.toJSONString(userInfo));
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult<LoginUserInfo>>() {
            @Override
            public void onOk(HttpResult<LoginUserInfo> result) {
                baseAppActivity.closeDialog();
                if (result.isSuccess()) {
                    // The returned user replaces the cached login info before the listener runs,
                    // so the listener and later reads of LoginUserMgr see the same updated
                    // profile.
                    LoginUserMgr.getInstance().setUserInfo(result.getData());
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                } else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError("user/editMember", throwable);
            }
        });
    }

    /**
     * 用户信用评分接口
     *
     * @param userType 用户类型
     */
    public static void getCreditInfo(BaseAppActivity baseAppActivity, int userType, long userId, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // The type and id are embedded in the path. For example, userType 2 and userId 15 give
        // "credit/user/2/15".
        String apiUrl = String.format("credit/user/%d/%d", userType, userId);
        HttpUtil.get("https://203.0.113.1:28687/", apiUrl, null, new ApiSubscriberCallBack<HttpResult<CreditInfo>>() {
            @Override
            public void onOk(HttpResult<CreditInfo> result) {
                baseAppActivity.closeDialog();
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                } else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // The built path is passed to the error handler so the failure can be tied to this
                // request.
                baseAppActivity.handleHttpError(apiUrl, throwable);
            }
        });
    }
}
