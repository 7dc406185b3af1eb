// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.RoutePlanSearch): there is no
// route planning service here, so a driving search answers "not found" (DrivingRouteResult with
// RESULT_NOT_FOUND) through the listener, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
            }
        });
    }

    /** Answers still queued go nowhere after this. */
    public void destroy() {
        listener = null;
    }
}
