// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.sug.SuggestionSearch): there is no
// place search here, so every request answers "not found" (SuggestionResult with a null list and
// RESULT_NOT_FOUND) through the listener, on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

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
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
            }
        });
    }

    /** Answers still queued go nowhere after this. */
    public void destroy() {
        listener = null;
    }
}
