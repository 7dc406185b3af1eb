// Stand-in for the app's back end (part of stubs/server): sizes of drawn land boundaries.
package sugar.server.api;

import java.util.List;

/**
 * Area and perimeter of a boundary given as latitude / longitude points (degrees), for the
 * parcels' KML boundaries and the farm map's areas. Small fields: the points are projected onto a
 * plane through their mean latitude, which is exact enough for a few hundred metres.
 */
final class Geo {

    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Square metres in one mu (亩). */
    static final double SQ_M_PER_MU = 10000.0 / 15;

    private Geo() {
    }

    /** Points as {lat, lng} pairs. */
    static double areaSquareMetres(List<double[]> points) {
        if (points.size() < 3) {
            return 0;
        }
        double lat0 = 0;
        for (double[] p : points) {
            lat0 += p[0];
        }
        double cos = Math.cos(Math.toRadians(lat0 / points.size()));
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] a = points.get(i);
            double[] b = points.get((i + 1) % points.size());
            double ax = Math.toRadians(a[1]) * cos * EARTH_RADIUS_M, ay = Math.toRadians(a[0]) * EARTH_RADIUS_M;
            double bx = Math.toRadians(b[1]) * cos * EARTH_RADIUS_M, by = Math.toRadians(b[0]) * EARTH_RADIUS_M;
            sum += ax * by - bx * ay;
        }
        return Math.abs(sum) / 2;
    }

    static double areaMu(List<double[]> points) {
        return areaSquareMetres(points) / SQ_M_PER_MU;
    }

    /** The closed boundary's length in metres (great-circle distances). */
    static double perimeterMetres(List<double[]> points) {
        if (points.size() < 2) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            sum += distance(points.get(i), points.get((i + 1) % points.size()));
        }
        return sum;
    }

    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String round2(double v) {
        return java.math.BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
