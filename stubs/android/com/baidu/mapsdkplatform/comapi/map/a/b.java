// Stand-in for an internal of the Baidu Map SDK (com.baidu.mapsdkplatform.comapi.map.a.b): the trace
// controller's callback for an overlay: a = remove it, b = draw it, c = clear the trace layer. The
// tree's d.java implements it.
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.mapapi.map.track.TraceOverlay;

public interface b {
    void a(TraceOverlay overlay);

    void b(TraceOverlay overlay);

    void c(TraceOverlay overlay);
}
