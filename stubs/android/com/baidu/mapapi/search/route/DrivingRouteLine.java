// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.DrivingRouteLine): one driving
// route of a DrivingRouteResult. The stand-in route search finds none, so none is ever made.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private DrivingRouteLine() {
    }
}
