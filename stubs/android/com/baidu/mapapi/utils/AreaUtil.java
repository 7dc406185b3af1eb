// Stand-in for the Baidu Map SDK util (com.baidu.mapapi.utils.AreaUtil): area in square metres of the
// polygon the points enclose (closed from the last point back to the first), on the mean Earth sphere.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class AreaUtil {

    public static double calculateArea(List<LatLng> points) {
        int n = points.size();
        if (n < 3) {
            return 0;
        }
        // Sum over the edges of (lambda2 - lambda1) * (2 + sin phi1 + sin phi2): the spherical
        // excess of the ring, times R^2 / 2.
        double sum = 0;
        for (int i = 0; i < n; i++) {
            LatLng p1 = points.get(i);
            LatLng p2 = points.get((i + 1) % n);
            double dLambda = Math.toRadians(p2.longitude - p1.longitude);
            if (dLambda > Math.PI) {
                dLambda -= 2 * Math.PI;
            } else if (dLambda < -Math.PI) {
                dLambda += 2 * Math.PI;
            }
            sum += dLambda * (2 + Math.sin(Math.toRadians(p1.latitude)) + Math.sin(Math.toRadians(p2.latitude)));
        }
        return Math.abs(sum) * DistanceUtil.EARTH_RADIUS * DistanceUtil.EARTH_RADIUS / 2;
    }
}
