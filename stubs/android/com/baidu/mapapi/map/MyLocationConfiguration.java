// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MyLocationConfiguration): how the my-location
// layer would be shown (mode, direction, icon, accuracy circle fill and stroke colours).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;
    final int accuracyCircleFillColor;
    final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }

    public enum LocationMode {
        NORMAL,
        FOLLOWING
    }
}
