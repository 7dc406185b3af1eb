// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.core.SearchResult): a search answer
// with its error code. The stand-in searches have no data, so they answer RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR
    }
}
