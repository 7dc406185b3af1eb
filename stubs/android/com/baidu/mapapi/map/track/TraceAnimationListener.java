// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.track.TraceAnimationListener): told of a trace
// overlay's animation progress, position and end.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

public interface TraceAnimationListener {
    void onTraceAnimationUpdate(int percent);

    void onTraceUpdatePosition(LatLng position);

    void onTraceAnimationFinish();
}
