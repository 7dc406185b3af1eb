// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory): builds the map status
// changes; newLatLngBounds centres the box and picks the largest zoom that fits it in width x height px.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate(current -> new MapStatus(latLng, current.zoom));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate(current -> new MapStatus(latLng, zoom));
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate(current -> status);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(current -> new MapStatus(current.target, current.zoom + 1));
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(current -> new MapStatus(current.target, current.zoom - 1));
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate(current -> {
            GeoPoint ne = CoordUtil.ll2mc(bounds.northeast);
            GeoPoint sw = CoordUtil.ll2mc(bounds.southwest);
            LatLng centre = CoordUtil.mc2ll(new GeoPoint((ne.getLatitude() + sw.getLatitude()) / 2,
                    (ne.getLongitude() + sw.getLongitude()) / 2));
            // Metres per pixel needed on each axis; the zoom is the one whose scale covers both.
            double perPixel = Math.max((ne.getLongitude() - sw.getLongitude()) / Math.max(width, 1),
                    (ne.getLatitude() - sw.getLatitude()) / Math.max(height, 1));
            float zoom = perPixel > 0 ? (float) Projection.zoomForMetresPerPixel(perPixel) : BaiduMap.MAX_ZOOM;
            return new MapStatus(centre, zoom);
        });
    }
}
