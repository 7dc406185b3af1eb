/*
 * Contract for the per-user session store. Token, mobile, user info, region and banners each have
 * set, get and remove methods. removeUserRole deletes a role entry that has no getter or setter
 * here, and clear empties everything.
 */
package com.renlezo.sugar.core;

import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.List;

public interface LoginUserSp {

    void setToken(String token);

    String getToken();

    void removeToken();

    void setMobile(String mobile);

    void removeMobile();

    String getMobile();

    void setUserInfo(LoginUserInfo obj);

    LoginUserInfo getUserInfo();

    void removeUserInfo();

    void setUserRegion(SSQPicker.SSQItem region);

    SSQPicker.SSQItem getUserRegion();

    void removeUserRegion();

    void removeUserRole();

    void setBanners(List<BannerBean> list);

    List<BannerBean> getBanners();

    void removeBanners();

    void clear();
}
