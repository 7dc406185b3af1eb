// Stand-in for an internal of the Baidu Map SDK (com.baidu.mapsdkplatform.comapi.map.a.e): the task the
// trace controller (the tree's c.java) queues when a trace is added: it starts the trace (c.b).
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

final class e implements Runnable {
    private final c controller;
    private final TraceOverlay overlay;

    e(c controller, TraceOverlay overlay) {
        this.controller = controller;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        controller.b(overlay);
    }
}
