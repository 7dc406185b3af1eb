// Stand-in for an internal of the Baidu Map SDK (com.baidu.mapsdkplatform.comapi.map.c): the base map
// of a MapSurfaceView or MapTextureView; it keeps the layers added to the view.
package com.baidu.mapsdkplatform.comapi.map;

import com.baidu.mapsdkplatform.comapi.map.a.a;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<a> layers = new ArrayList<>();

    public synchronized void addLayer(a layer) {
        layers.add(layer);
    }

    public synchronized boolean removeLayer(a layer) {
        return layers.remove(layer);
    }
}
