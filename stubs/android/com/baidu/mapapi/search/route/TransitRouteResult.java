// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.TransitRouteResult): the answer to a
// kind of route search the app never starts, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    private TransitRouteResult(ERRORNO error) {
        super(error);
    }
}
