// Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.route.RoutePlanSearch): there is no
// route planning service here. A driving search answers, through the listener on the main thread, one
// route from the request's start to its end: one straight step, its distance computed from the two
// points; "not found" (RESULT_NOT_FOUND, no routes) when an end has no position.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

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
        LatLng from = option.from == null ? null : option.from.location;
        LatLng to = option.to == null ? null : option.to.location;
        DrivingRouteResult result = from == null || to == null
                ? new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(new DrivingRouteLine(from, to)));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    /** Answers still queued go nowhere after this. */
    public void destroy() {
        listener = null;
    }
}
