// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.track.TraceOptions): the settings of a trace
// overlay (a line drawn along points). Only used by the tree's trace controller
// (com.baidu.mapsdkplatform.comapi.map.a.c), which nothing in the app calls.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOptions {
    List<LatLng> points = new ArrayList<>();
    int color = 0xFF3A8DFF;
    int width = 14;
    int animationTime;

    public TraceOverlay getOverlay() {
        return new TraceOverlay(this);
    }
}
