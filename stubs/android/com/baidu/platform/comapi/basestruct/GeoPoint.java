// Stand-in for the Baidu Map SDK (com.baidu.platform.comapi.basestruct.GeoPoint): a point in plane
// Mercator metres (latitude = y north, longitude = x east), as CoordUtil makes it.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
