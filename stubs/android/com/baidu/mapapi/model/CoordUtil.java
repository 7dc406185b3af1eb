// Stand-in for the Baidu Map SDK (com.baidu.mapapi.model.CoordUtil): converts BD-09 latitude/longitude
// to plane Mercator metres and back (spherical Mercator on the 6378137 m sphere; x east, y north).
package com.baidu.mapapi.model;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordUtil {
    private static final double R = 6378137.0;
    // Mercator y grows without bound at the poles; the map stops where a square world does.
    private static final double MAX_LAT = 85.05112878;

    public static GeoPoint ll2mc(LatLng latLng) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latLng.latitude));
        double x = R * Math.toRadians(latLng.longitude);
        double y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new GeoPoint(y, x);
    }

    public static LatLng mc2ll(GeoPoint geoPoint) {
        double lng = Math.toDegrees(geoPoint.getLongitude() / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(geoPoint.getLatitude() / R)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
