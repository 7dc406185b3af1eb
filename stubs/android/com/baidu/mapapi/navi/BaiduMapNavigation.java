// Stand-in for the Baidu Map SDK (com.baidu.mapapi.navi.BaiduMapNavigation): navigation is handed to
// the Baidu Map app, which is not there, so openBaiduMapNavi always throws
// BaiduMapAppNotSupportNaviException (the caller catches it and tells the user).
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
    }

    /** Releases what a navigation call opened: nothing here. */
    public static void finish(Context context) {
    }
}
