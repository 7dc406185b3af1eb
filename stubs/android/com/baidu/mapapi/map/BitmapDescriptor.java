// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptor): a marker icon, either a
// resource id or the descriptor's own copy of a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
