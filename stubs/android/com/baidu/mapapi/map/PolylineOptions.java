// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolylineOptions): the settings of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int width = 5;
    int color = 0xFF000000;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Unchecked here; the SDK throws on a null list or under two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polyline polyline = new Polyline(width, color);
        polyline.setPoints(points);
        return polyline;
    }
}
