// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.DrivingRouteLine): one driving
// route of a DrivingRouteResult: its start and end nodes, its distance in metres and its steps with
// their way points. The stand-in route search makes one straight step from the start to the end.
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
        allStep = Collections.singletonList(new DrivingStep(Arrays.asList(from, to)));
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

    /** Metres along the route's steps. */
    public int getDistance() {
        int metres = 0;
        for (DrivingStep step : allStep) {
            metres += step.getDistance();
        }
        return metres;
    }

    /** One step of the route and the points it passes. */
    public static class DrivingStep {

        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        /** Metres from way point to way point, in a straight line. */
        public int getDistance() {
            double metres = 0;
            for (int i = 1; i < wayPoints.size(); i++) {
                metres += DistanceUtil.getDistance(wayPoints.get(i - 1), wayPoints.get(i));
            }
            return (int) Math.round(metres);
        }
    }
}
