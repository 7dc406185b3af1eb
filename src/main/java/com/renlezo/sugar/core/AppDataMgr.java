/*
 * Keeps app-level cached data (regions, role functions and public banners) in a preferences store
 * obtained from Treasure. Only one instance exists, reached through getInstance. The store is
 * fetched on first use and reused after that, and every getter, setter and clear call passes
 * straight through to it. The constructor installs a Gson converter factory on Treasure before any
 * store is fetched through this class.
 */
package com.renlezo.sugar.core;

import com.baoyz.treasure.Treasure;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.utils.GsonConverterFactory;
import com.renlezo.sugar.widgets.SSQPicker;

import java.util.List;

public class AppDataMgr {

    private AppSp appSp;

    /**
     * Runs once, when LazyHolder is initialised. Treasure's converter factory is global, and
     * LoginUserMgr's constructor also sets a fresh one of the same type.
     */
    private AppDataMgr() {
        Treasure.setConverterFactory(new GsonConverterFactory());
    }

    public static AppDataMgr getInstance() {
        return AppDataMgr.LazyHolder.dataManager;
    }

    public AppSp getAppSp() {
        // SugarApp.getInstance() must already return the application context here, because
        // Treasure.get needs it to open the store.
        if (appSp == null) {
            appSp = Treasure.get(SugarApp.getInstance(), AppSp.class);
        }
        return appSp;
    }

    public List<SSQPicker.SSQItem> getRegions() {
        return getAppSp().getRegions();
    }

    public void setRegions(List<SSQPicker.SSQItem> list) {
        getAppSp().setRegions(list);
    }

    public List<AppUserRole> getRoleFunctions() {
        return getAppSp().getRoleFunctions();
    }

    public void setRoleFunctions(List<AppUserRole> list) {
        getAppSp().setRoleFunctions(list);
    }

    public List<BannerBean> getPublicBanners() {
        return getAppSp().getPublicBanners();
    }

    public void setPublicBanners(List<BannerBean> list) {
        getAppSp().setPublicBanners(list);
    }

    /**
     * Empties the whole store, so regions, role functions and public banners all read back as
     * whatever the converter makes of a missing value.
     */
    public void clear() {
        getAppSp().clear();
    }

    /**
     * The JVM initialises this nested class, and so builds the single AppDataMgr, only on the
     * first getInstance call, and does so once.
     */
    private static class LazyHolder {
        private static final AppDataMgr dataManager = new AppDataMgr();
    }
}
