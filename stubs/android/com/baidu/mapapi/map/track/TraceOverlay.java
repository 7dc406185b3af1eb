// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.track.TraceOverlay): a trace line made from
// TraceOptions; mListener is the trace controller's callback, set by the controller.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.map.a.b;

import java.util.List;

public class TraceOverlay {
    public b mListener;
    private final List<LatLng> points;
    private final int color;
    private final int width;
    private final int animationTime;

    TraceOverlay(TraceOptions options) {
        this.points = options.points;
        this.color = options.color;
        this.width = options.width;
        this.animationTime = options.animationTime;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public int getAnimationTime() {
        return animationTime;
    }
}
