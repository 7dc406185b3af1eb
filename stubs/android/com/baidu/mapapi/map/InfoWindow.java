// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.InfoWindow): a view shown above a point of the
// map, moved up (negative) or down by yOffset px; MapView lays it out.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
