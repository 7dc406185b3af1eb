// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.DrivingRouteLine): one driving
// route of a DrivingRouteResult: its start and end nodes and its steps with their way points. The
// stand-in route search makes one straight step from the start to the end, with its distance.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> allStep;

    DrivingRouteLine(LatLng from, LatLng to) {
        starting = RouteNode.location(from);
        terminal = RouteNode.location(to);
        allStep = Collections.singletonList(new DrivingStep(from, to));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    /** One step of the route and the points it passes. */
    public static class DrivingStep {

        private final List<LatLng> wayPoints;
        private final int distance;

        DrivingStep(LatLng from, LatLng to) {
            wayPoints = Arrays.asList(from, to);
            distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        /** Metres from the start to the end, in a straight line. */
        public int getDistance() {
            return distance;
        }
    }
}
