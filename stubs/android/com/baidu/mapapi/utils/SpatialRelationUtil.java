// Stand-in for the Baidu Map SDK util (com.baidu.mapapi.utils.SpatialRelationUtil): whether a point
// lies within a circle (centre, radius in metres), by great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class SpatialRelationUtil {

    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng point) {
        if (center == null || point == null) {
            return false;
        }
        return DistanceUtil.getDistance(center, point) <= radius;
    }
}
