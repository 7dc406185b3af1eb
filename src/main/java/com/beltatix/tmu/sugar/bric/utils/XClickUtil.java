package com.beltatix.tmu.sugar.bric.utils;

import android.view.View;

/**
 * Drops repeated taps: a click on the same view (by id) within the interval of the previous one
 * counts as a fast double click. A click on another view always passes.
 */
public class XClickUtil {

    private static final long DEFAULT_INTERVAL = 1000;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    public static boolean isFastDoubleClick(View v) {
        return isFastDoubleClick(v, DEFAULT_INTERVAL);
    }

    /**
     * True when v was clicked less than intervalMs ago; the time of a passing click is kept for
     * the next check.
     */
    public static synchronized boolean isFastDoubleClick(View v, long intervalMs) {
        long now = System.currentTimeMillis();
        int viewId = v.getId();
        if (viewId == lastViewId && now - lastClickTime < intervalMs && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        lastViewId = viewId;
        return false;
    }
}
