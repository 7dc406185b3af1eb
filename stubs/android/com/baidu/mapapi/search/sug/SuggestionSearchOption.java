// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.sug.SuggestionSearchOption): the city
// and keyword of a suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
