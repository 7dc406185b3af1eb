// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Polyline): a line on the map. It keeps its own
// copy of the points it is given; getPoints() hands out that list.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    final int width;
    final int color;
    private List<LatLng> points;

    Polyline(int width, int color) {
        this.width = width;
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<>(points);
    }
}
