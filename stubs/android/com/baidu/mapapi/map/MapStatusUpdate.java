// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate): a change of the map status,
// worked out against the status the map has when BaiduMap applies it.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    interface Change {
        MapStatus apply(MapStatus current);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
