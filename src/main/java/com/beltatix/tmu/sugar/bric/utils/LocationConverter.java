package com.beltatix.tmu.sugar.bric.utils;

/**
 * Conversions between the coordinate systems WGS-84 (GPS, KML), GCJ-02 (the national offset
 * system) and BD-09 (Baidu maps, GCJ-02 offset once more). Outside China GCJ-02 equals WGS-84.
 */
public class LocationConverter {

    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /** Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static class LatLng {
        public final double latitude;
        public final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static LatLng wgs84ToBd09(LatLng point) {
        LatLng gcj = wgs84ToGcj02(point.latitude, point.longitude);
        return bd09Encrypt(gcj.latitude, gcj.longitude);
    }

    public static LatLng bd09ToWgs84(LatLng point) {
        LatLng gcj = bd09Decrypt(point.latitude, point.longitude);
        return gcj02ToWgs84(gcj.latitude, gcj.longitude);
    }

    /**
     * GCJ-02 to BD-09.
     */
    public static LatLng bd09Encrypt(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** BD-09 to GCJ-02, the inverse of bd09Encrypt. */
    private static LatLng bd09Decrypt(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    private static LatLng wgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    /**
     * GCJ-02 to WGS-84. The forward offset has no closed inverse, so the WGS-84 point is refined
     * until its GCJ-02 image lies within about 1e-9 degrees of the given point.
     */
    private static LatLng gcj02ToWgs84(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        double wLat = lat;
        double wLng = lng;
        for (int i = 0; i < 10; i++) {
            LatLng g = wgs84ToGcj02(wLat, wLng);
            double dLat = g.latitude - lat;
            double dLng = g.longitude - lng;
            wLat -= dLat;
            wLng -= dLng;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                break;
            }
        }
        return new LatLng(wLat, wLng);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
