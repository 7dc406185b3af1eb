// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory): makes marker icons.
// A bitmap is copied, so the caller may recycle its own.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
