// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.sug.SuggestionSearch): there is no
// place search service here. A request answers, through the listener on the main thread, the places
// of the list given by the Java system property `sugar.places` ("name,lat,lng;name,lat,lng;…", like
// `sugar.location`) whose name holds the keyword or is held in it, in the list's order, each with its
// position and the request's city; "not found" (a null list and RESULT_NOT_FOUND) when none matches
// or the property is unset.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = places(option.city, option.keyword == null ? "" : option.keyword.trim());
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(found.isEmpty()
                        ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                        : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, found));
            }
        });
    }

    private static List<SuggestionResult.SuggestionInfo> places(String city, String keyword) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        String setting = System.getProperty("sugar.places", "").trim();
        if (keyword.isEmpty() || setting.isEmpty()) {
            return found;
        }
        for (String entry : setting.split(";")) {
            String[] parts = entry.trim().split(",");
            if (parts.length != 3) {
                throw new IllegalArgumentException("sugar.places: expected \"name,lat,lng\", got \"" + entry + "\"");
            }
            String name = parts[0].trim();
            if (name.contains(keyword) || keyword.contains(name)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = name;
                info.city = city;
                info.pt = new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
                found.add(info);
            }
        }
        return found;
    }

    /** Answers still queued go nowhere after this. */
    public void destroy() {
        listener = null;
    }
}
