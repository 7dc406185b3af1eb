package com.beltatix.utils;

import android.util.Log;

/**
 * App log under one tag. Any object is logged as its text; a Throwable with its stack trace.
 */
public class ALog {

    private static final String TAG = "ALog";

    public static void e(Object obj) {
        if (obj instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) obj).getMessage()), (Throwable) obj);
        } else {
            Log.e(TAG, String.valueOf(obj));
        }
    }

    public static void i(Object obj) {
        Log.i(TAG, String.valueOf(obj));
    }
}
