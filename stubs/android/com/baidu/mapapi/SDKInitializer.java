// Stand-in for the Baidu Map SDK (com.baidu.mapapi.SDKInitializer): the SDK's start-up, for the app's
// SDK init (SugarApp.initSDK, once the privacy prompt is accepted). The stand-ins need no start-up; it
// keeps the coordinate type the app works in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
