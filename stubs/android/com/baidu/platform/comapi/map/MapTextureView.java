// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comapi.map.MapTextureView): a
// texture map view that draws nothing; its base map keeps the layers added to it.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.view.TextureView;

import com.baidu.mapsdkplatform.comapi.map.a.a;
import com.baidu.mapsdkplatform.comapi.map.c;

public class MapTextureView extends TextureView {
    private final c baseMap = new c();

    public MapTextureView(Context context) {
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
