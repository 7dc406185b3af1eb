// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.GeoCoder): there is no
// geocoding service here, so every reverse geocoding request answers "not found"
// (ReverseGeoCodeResult with RESULT_NOT_FOUND) through the listener, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(
                        new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
            }
        });
    }

    /** Answers still queued go nowhere after this. */
    public void destroy() {
        listener = null;
    }
}
