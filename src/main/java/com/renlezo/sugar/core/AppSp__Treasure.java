/*
 * Implements AppSp on an Android SharedPreferences file named "appsp", or "appsp_" plus
 * configName. Each list is kept as one string under a fixed key: "rolefunctions", "regions" or
 * "publicbanners". Every accessor describes List<X> with an anonymous ParameterizedType and asks
 * the converter factory for a converter. toType turns a stored string back into a list, and
 * fromType turns a list into the string to store. Every accessor and setter throws
 * NullPointerException when no factory was supplied, and writes use commit, so they finish
 * synchronously before returning.
 */
package com.renlezo.sugar.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;
import com.renlezo.sugar.bean.AppUserRole;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.widgets.SSQPicker;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class AppSp__Treasure implements AppSp {

    /**
     * This is the only preferences file this instance reads or writes; which file it is depends on
     * the constructor used.
     */
    private SharedPreferences mPreferences;

    private SharedPreferences mConfigPreferences;

    private Converter.Factory mConverterFactory;

    public AppSp__Treasure(Context context, Converter.Factory converterFactory) {
        mPreferences = context.getSharedPreferences("appsp", Context.MODE_PRIVATE);
        mConverterFactory = converterFactory;
    }

    /**
     * Gives one file per configName. For example, configName "b" opens "appsp_b", so stores with
     * different names keep separate keys.
     */
    public AppSp__Treasure(Context context, Converter.Factory converterFactory, String configName) {
        mConverterFactory = converterFactory;
        mPreferences = context.getSharedPreferences("appsp_" + configName, Context.MODE_PRIVATE);
    }

    public List<AppUserRole> getRoleFunctions() {
        // Checked first so that a missing factory fails with its own message before any
        // preferences access happens.
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // The raw cast drops the element type, and the converter relies on the List<AppUserRole>
        // type built here to know what to produce. When the key is absent, getString yields null,
        // and that null is what the converter receives.
        return (List) mConverterFactory.toType(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{AppUserRole.class};
            }

            @Override
            public Type getRawType() {
                return List.class;
            }

            @Override
            public Type getOwnerType() {
                // List is a top-level type, so there is no owner type to report.
                return null;
            }
        }).convert(mPreferences.getString("rolefunctions", null));
    }

    public void setRoleFunctions(List<AppUserRole> value) {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // The cast assumes the factory's fromType converter produces a String, since the result is
        // stored with putString.
        String storeValue = (String) mConverterFactory.fromType(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{AppUserRole.class};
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

        // commit writes synchronously and its boolean result is ignored. Under the
        // SharedPreferences contract, putting a null string removes the key.
        mPreferences.edit().putString("rolefunctions", storeValue).commit();
    }

    public List<SSQPicker.SSQItem> getRegions() {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // Same shape as getRoleFunctions, but reads key "regions" with SSQPicker.SSQItem as the
        // element type.
        return (List) mConverterFactory.toType(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{SSQPicker.SSQItem.class};
            }

            @Override
            public Type getRawType() {
                return List.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        }).convert(mPreferences.getString("regions", null));
    }

    public void setRegions(List<SSQPicker.SSQItem> value) {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // Must use the same List<SSQPicker.SSQItem> type as getRegions so the stored string can be
        // read back into that element class.
        String storeValue = (String) mConverterFactory.fromType(new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{SSQPicker.SSQItem.class};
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

        mPreferences.edit().putString("regions", storeValue).commit();
    }

    public List<BannerBean> getPublicBanners() {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // Same shape again, reading key "publicbanners" with BannerBean elements.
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
        }).convert(mPreferences.getString("publicbanners", null));
    }

    public void setPublicBanners(List<BannerBean> value) {
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }

        // The element type matches getPublicBanners, so what is written here converts back into
        // BannerBean objects.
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

        mPreferences.edit().putString("publicbanners", storeValue).commit();
    }

    public void clear() {
        // Removes every key in this file, not just the three list keys, and writes synchronously.
        mPreferences.edit().clear().commit();
    }
}
