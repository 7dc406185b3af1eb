// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.MassTransitRouteResult): the answer to a
// kind of route search the app never starts, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {

    private MassTransitRouteResult(ERRORNO error) {
        super(error);
    }
}
