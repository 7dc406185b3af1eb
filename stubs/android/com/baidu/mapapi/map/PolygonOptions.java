// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolygonOptions): the settings of a Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    List<LatLng> points;
    int fillColor = 0xFF000000;
    Stroke stroke = new Stroke(5, 0xFF000000);

    /**
     * Unchecked here; the SDK throws for a null list, null points or under three points.
     */
    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polygon polygon = new Polygon();
        polygon.setPoints(points);
        polygon.setFillColor(fillColor);
        polygon.setStroke(stroke);
        return polygon;
    }
}
