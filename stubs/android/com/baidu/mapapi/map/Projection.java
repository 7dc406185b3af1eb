// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Projection): screen pixels <-> BD-09 points for
// the map's current status: Mercator metres (CoordUtil) around the target, 2^(18 - zoom) metres a
// pixel, the target at the centre of the view less its padding.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static double zoomForMetresPerPixel(double metres) {
        return 18 - Math.log(metres) / Math.log(2);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.status;
        GeoPoint centre = CoordUtil.ll2mc(status.target);
        GeoPoint point = CoordUtil.ll2mc(latLng);
        double scale = metresPerPixel(status.zoom);
        double x = map.centreX() + (point.getLongitude() - centre.getLongitude()) / scale;
        double y = map.centreY() - (point.getLatitude() - centre.getLatitude()) / scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreenLocation(float x, float y) {
        MapStatus status = map.status;
        GeoPoint centre = CoordUtil.ll2mc(status.target);
        double scale = metresPerPixel(status.zoom);
        return CoordUtil.mc2ll(new GeoPoint(centre.getLatitude() - (y - map.centreY()) * scale,
                centre.getLongitude() + (x - map.centreX()) * scale));
    }
}
