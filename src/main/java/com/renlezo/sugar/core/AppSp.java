/*
 * Contract for the app-level preferences store: a getter and setter pair for each of role
 * functions, regions and public banners, plus clear to wipe all of them together.
 */
package com.renlezo.sugar.core;

import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.List;

public interface AppSp {

    void setRoleFunctions(List<AppUserRole> list);

    List<AppUserRole> getRoleFunctions();

    void setRegions(List<SSQPicker.SSQItem> list);

    List<SSQPicker.SSQItem> getRegions();

    void setPublicBanners(List<BannerBean> list);

    List<BannerBean> getPublicBanners();

    void clear();
}
