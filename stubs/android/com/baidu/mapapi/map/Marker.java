// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker): a marker on the map, holding the
// settings it was added with.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bundle getExtraInfo() {
        return options.extraInfo;
    }
}
