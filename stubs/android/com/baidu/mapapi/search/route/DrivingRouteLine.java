// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.DrivingRouteLine): one driving
// route of a DrivingRouteResult: its start and end nodes and its steps with their way points. The
// stand-in route search finds none, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {

    private RouteNode starting;
    private RouteNode terminal;
    private List<DrivingStep> allStep;

    private DrivingRouteLine() {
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

        private List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
