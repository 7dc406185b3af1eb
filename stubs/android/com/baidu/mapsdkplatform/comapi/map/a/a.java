// Stand-in for an internal of the Baidu Map SDK (com.baidu.mapsdkplatform.comapi.map.a.a): the trace
// layer. It keeps its trace items, whether it is shown and its animation setting. Nothing is drawn, so
// an animated item's animation is over as soon as it is added: the layer says so at once through
// MessageProxy (message 65302 with arg2 = 1, as the trace controller reads it).
package com.baidu.mapsdkplatform.comapi.map.a;

import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<af> items = new ArrayList<>();
    private boolean shown;
    private boolean animate;
    private int animationTime;

    public synchronized void SetOverlayShow(boolean show) {
        this.shown = show;
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized void a(boolean animate, int animationTime) {
        this.animate = animate;
        this.animationTime = animationTime;
    }

    public void a(af item) {
        synchronized (this) {
            items.add(item);
        }
        if (item.c) {
            MessageProxy.dispatchMessage(65302, 0, 1, null);
        }
    }
}
