/*
 * Maps a requested preferences type to a new instance of one of two generated classes. The group
 * is passed to the constructor only when it is non-null, and any other type gives null.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.renlezo.sugar.core.AppSp__Treasure;
import com.renlezo.sugar.core.LoginUserSp__Treasure;

public class PreferencesFinder {
    
    public static Object get(Context context, Class clazz, String group, Converter.Factory factory) {
        // isAssignableFrom matches clazz itself or any of its supertypes, and the checks run in
        // order. A shared supertype such as Object therefore gets AppSp__Treasure.
        if (clazz.isAssignableFrom(AppSp__Treasure.class)) {
            return group == null ? new AppSp__Treasure(context, factory) :
                    new AppSp__Treasure(context, factory, group);
        }
        if (clazz.isAssignableFrom(LoginUserSp__Treasure.class)) {
            return group == null ? new LoginUserSp__Treasure(context, factory) :
                    new LoginUserSp__Treasure(context, factory, group);
        }
        return null;
    }
}
