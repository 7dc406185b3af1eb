// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.DrivingRouteResult): the routes
// found by a driving search; from the stand-in search one straight route, or RESULT_NOT_FOUND with none.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
