// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.BikingRouteResult): the answer to a
// kind of route search the app never starts, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    private BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
