/*
 * Holds the signed-in user's session (token, mobile, user info, region and role banners) through a
 * LoginUserSp obtained lazily from Treasure, with one instance reached through getInstance.
 * loginSuccess stores the token, the user info and the mobile from a login response, then asks
 * SugarApp to fetch the app config. userLogout removes those entries key by key, while clear wipes
 * the whole store. Readers fall back when data is missing: getUserInfo returns an empty
 * LoginUserInfo, and getUserRegion picks from AppDataMgr's region list.
 */
package com.renlezo.sugar.core;

import com.baoyz.treasure.Treasure;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.bean.user.LoginResponse;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.utils.GsonConverterFactory;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.List;

public class LoginUserMgr {


    private LoginUserSp loginUserSp;

    /**
     * Treasure's converter factory is global. This sets a new Gson factory, replacing any one that
     * AppDataMgr's constructor set earlier.
     */
    private LoginUserMgr() {
        Treasure.setConverterFactory(new GsonConverterFactory());
    }

    public static LoginUserMgr getInstance() {
        return LoginUserMgr.LazyHolder.dataManager;
    }

    public LoginUserSp getLoginUserSp() {
        if (loginUserSp == null) {
            // Fetched on first access and reused afterwards; SugarApp.getInstance() must already
            // be available at that point.
            loginUserSp = Treasure.get(SugarApp.getInstance(), LoginUserSp.class);
        }
        return loginUserSp;
    }

    public void setUserRegion(SSQPicker.SSQItem region) {
        getLoginUserSp().setUserRegion(region);
    }

    public SSQPicker.SSQItem getUserRegion() {
        SSQPicker.SSQItem region = getLoginUserSp().getUserRegion();
        // The fallback is not saved, so it is chosen again on every call until setUserRegion
        // stores one. Example: with regions [A, B] and a current city equal to B's name, B is
        // returned. With no location or no match, A is returned. With no regions at all, null is
        // returned.
        if (region == null) {
            List<SSQPicker.SSQItem> regions = AppDataMgr.getInstance().getRegions();
            if (StringUtils.isNotEmpty(regions)) {
                for (SSQPicker.SSQItem item : regions) {
                    // The current location is read again for each item. When it is null, no item
                    // can match, and the loop ends at the list's end.
                    if (StringUtils.isNotNull(SugarApp.getInstance().getCurrentLocation())) {
                        if (item.getName().equals(SugarApp.getInstance().getCurrentLocation().getCity())) {
                            region = item;
                            break;
                        }
                    }
                }
                // Only reached when no name matched the current city, so the first region in the
                // list becomes the default.
                if (StringUtils.isNull(region))
                    region = regions.get(0);
            }
        }
        return region;
    }

    public void setMobile(String mobile) {
        getLoginUserSp().setMobile(mobile);
    }

    public String getMobile() {
        return getLoginUserSp().getMobile();
    }

    public String getUserRole() {
        // getUserInfo never returns null, so with no stored user this reads the role of an empty
        // LoginUserInfo.
        LoginUserInfo userInfo = getUserInfo();
        return userInfo.getRole();
    }

    public void setToken(String token) {
        getLoginUserSp().setToken(token);
    }

    public String getToken() {
        return getLoginUserSp().getToken();
    }

    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        setUserInfo(loginUserInfo);
    }

    /**
     * The response's user info is written before its phone is read. A null user info therefore
     * throws at setMobile, after the token and the null user info have already been stored, and
     * before the config fetch runs.
     */
    public void loginSuccess(LoginResponse loginResponse) {
        getInstance().setToken(loginResponse.getToken());
        setLoginUserInfo(loginResponse.getUserInfo());
        setMobile(loginResponse.getUserInfo().getPhone());
        // The role list and work regions are loaded again for the signed-in user.
        SugarApp.getInstance().fetchAppConfig();
    }

    public void setUserInfo(LoginUserInfo obj) {
        getLoginUserSp().setUserInfo(obj);
    }

    public LoginUserInfo getUserInfo() {
        LoginUserInfo userInfo = getLoginUserSp().getUserInfo();
        if (userInfo == null)
            userInfo = new LoginUserInfo();
        return userInfo;
    }

    public boolean isLogin() {
        // Logged-in state depends only on the stored token; user info and mobile are not checked.
        return StringUtils.isNotEmpty(getToken());
    }

    public long getUserId() {
        // With no stored user info, this returns the id of an empty LoginUserInfo instead of
        // throwing.
        LoginUserInfo userInfo = getUserInfo();
        return userInfo.getId();
    }

    public List<BannerBean> getUserRoleBanners() {
        return getLoginUserSp().getBanners();
    }

    /**
     * 设置用户所属角色的配置轮播图
     */
    public void setUserRoleBanners(List<BannerBean> list) {
        getLoginUserSp().setBanners(list);
    }

    /**
     * Removes six entries, each with its own commit. Unlike clear, it leaves alone any other keys
     * in the file.
     */
    public void userLogout() {
        getLoginUserSp().removeToken();
        getLoginUserSp().removeMobile();
        getLoginUserSp().removeUserInfo();
        getLoginUserSp().removeUserRole();
        getLoginUserSp().removeBanners();
        getLoginUserSp().removeUserRegion();
    }

    /**
     * Empties the whole file, including the token, so isLogin reports false afterwards.
     */
    public void clear() {
        getLoginUserSp().clear();
    }

    /**
     * Class initialisation of this holder happens once, on the first getInstance call, and that is
     * when the single LoginUserMgr is built.
     */
    private static class LazyHolder {
        private static final LoginUserMgr dataManager = new LoginUserMgr();
    }
}
