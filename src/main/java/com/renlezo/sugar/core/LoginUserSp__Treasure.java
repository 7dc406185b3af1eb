/*
 * Implements LoginUserSp on a private SharedPreferences file named "loginusersp", or
 * "loginusersp_" plus configName. Token and mobile are stored as plain strings. User region and
 * user info go through the converter factory by their class, and the banner list goes through an
 * anonymous ParameterizedType for List<BannerBean>. Only the converter-backed methods check for a
 * missing factory, so token and mobile work without one. Every write and remove uses commit and
 * finishes synchronously.
 */
package com.renlezo.sugar.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.bean.user.LoginUserInfo;
import com.renlezo.sugar.widgets.SSQPicker;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class LoginUserSp__Treasure implements LoginUserSp {

    /**
     * This is the only file this instance touches; its name depends on the constructor used.
     */
    private SharedPreferences mPreferences;

    private SharedPreferences mConfigPreferences;

    private Converter.Factory mConverterFactory;

    public LoginUserSp__Treasure(Context context, Converter.Factory converterFactory) {
        mPreferences = context.getSharedPreferences("loginusersp", Context.MODE_PRIVATE);
        mConverterFactory = converterFactory;
    }

    public LoginUserSp__Treasure(Context context, Converter.Factory converterFactory, String configName) {
        mConverterFactory = converterFactory;
        // Each configName gets its own file. For example, "b" opens "loginusersp_b", so sessions
        // under different names do not share keys.
        mPreferences = context.getSharedPreferences("loginusersp_" + configName, Context.MODE_PRIVATE);
    }

    public SSQPicker.SSQItem getUserRegion() {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // A missing key passes null to the converter. The cast assumes the factory's converter for
        // SSQPicker.SSQItem returns that class.
        return (SSQPicker.SSQItem) mConverterFactory.toType(SSQPicker.SSQItem.class).convert(mPreferences.getString("userregion", null));
    }

    public void setUserRegion(SSQPicker.SSQItem value) {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // The region is stored as the converted string under "userregion", the same key that
        // removeUserRegion deletes.
        String storeValue = (String) mConverterFactory.fromType(SSQPicker.SSQItem.class).convert(value);
        mPreferences.edit().putString("userregion", storeValue).commit();
    }

    public String getToken() {
        // Returns null when no token has been stored, or after removeToken or clear.
        return mPreferences.getString("token", null);
    }

    public String getMobile() {
        return mPreferences.getString("mobile", null);
    }

    public LoginUserInfo getUserInfo() {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // Read back with the same class used in setUserInfo, so the stored string converts into a
        // LoginUserInfo again.
        return (LoginUserInfo) mConverterFactory.toType(LoginUserInfo.class).convert(mPreferences.getString("userinfo", null));
    }

    public void setToken(String value) {

        // There is no converter step, so the string is stored as is. Under the SharedPreferences
        // contract, a null value removes the key.
        mPreferences.edit().putString("token", value).commit();
    }

    public void setMobile(String value) {

        mPreferences.edit().putString("mobile", value).commit();
    }

    public void setUserInfo(LoginUserInfo value) {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        String storeValue = (String) mConverterFactory.fromType(LoginUserInfo.class).convert(value);
        mPreferences.edit().putString("userinfo", storeValue).commit();
    }

    public void removeUserRegion() {

        // Each remove commits on its own, so a caller removing several keys writes the file once
        // per key.
        mPreferences.edit().remove("userregion").commit();
    }

    public void removeUserRole() {

        mPreferences.edit().remove("userrole").commit();
    }

    public void removeMobile() {

        mPreferences.edit().remove("mobile").commit();
    }

    public void removeToken() {

        mPreferences.edit().remove("token").commit();
    }

    public void removeUserInfo() {

        mPreferences.edit().remove("userinfo").commit();
    }

    public List<BannerBean> getBanners() {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // The element type BannerBean must match setBanners so the stored string converts back
        // into the same list type.
        return (List) mConverterFactory.toType(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{BannerBean.class};
            }

            @Override
            public Type getRawType() {
                return List.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        }).convert(mPreferences.getString("banners", null));
    }

    public void setBanners(List<BannerBean> value) {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        String storeValue = (String) mConverterFactory.fromType(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{BannerBean.class};
            }

            @Override
            public Type getRawType() {
                return List.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        }).convert(value);

        // Stored under "banners", the key that removeBanners deletes.
        mPreferences.edit().putString("banners", storeValue).commit();
    }

    public void removeBanners() {

        mPreferences.edit().remove("banners").commit();
    }

    public void clear() {
        // Removes every key in this file at once, token included, in one synchronous commit.
        mPreferences.edit().clear().commit();
    }
}
