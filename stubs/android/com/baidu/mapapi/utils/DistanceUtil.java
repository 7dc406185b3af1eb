// Stand-in for the Baidu Map SDK util (com.baidu.mapapi.utils.DistanceUtil): great-circle distance
// in metres between two points (haversine on the mean Earth sphere).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    static final double EARTH_RADIUS = 6371008.8;

    public static double getDistance(LatLng p1, LatLng p2) {
        double phi1 = Math.toRadians(p1.latitude);
        double phi2 = Math.toRadians(p2.latitude);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(p2.longitude - p1.longitude);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
