// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comapi.map.MapSurfaceView): a
// surface map view that draws nothing; its base map keeps the layers added to it.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.SurfaceView;

import com.baidu.mapsdkplatform.comapi.map.a.a;
import com.baidu.mapsdkplatform.comapi.map.c;

public class MapSurfaceView extends SurfaceView {
    private final c baseMap = new c();

    public MapSurfaceView(Context context) {
        super(context);
    }

    public c getBaseMap() {
        return baseMap;
    }

    public void addOverlay(a layer) {
        baseMap.addLayer(layer);
    }

    public boolean removeOverlay(a layer) {
        return baseMap.removeLayer(layer);
    }
}
