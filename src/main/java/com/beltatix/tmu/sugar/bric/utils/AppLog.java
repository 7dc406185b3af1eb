package com.beltatix.tmu.sugar.bric.utils;

import android.util.Log;

/**
 * Log of the field-data module. Without a tag the messages go under "AppLog". A null message
 * is logged as "null".
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
