// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapPoi): a point of interest tapped on the map.
// No map is drawn, so there are no points of interest to tap and none is ever made.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private LatLng position;

    private MapPoi() {
    }

    public LatLng getPosition() {
        return position;
    }
}
