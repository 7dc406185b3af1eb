// Stand-in for an internal of the Baidu Map SDK (com.baidu.mapsdkplatform.comapi.map.a.f): the task the
// trace controller (the tree's c.java) queues to draw a trace: it puts the trace on the layer (c.c).
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

final class f implements Runnable {
    private final c controller;
    private final TraceOverlay overlay;

    f(c controller, TraceOverlay overlay) {
        this.controller = controller;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        controller.c(overlay);
    }
}
