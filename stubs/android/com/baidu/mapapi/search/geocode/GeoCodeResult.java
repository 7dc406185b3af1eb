// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): the answer to
// an address -> point request. The stand-in GeoCoder takes no such request, so none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private GeoCodeResult(ERRORNO error) {
        super(error);
    }

    @Override
    public String toString() {
        return "GeoCodeResult{error=" + error + "}";
    }
}
