// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.OverlayOptions): the settings an overlay is
// made from when BaiduMap.addOverlay takes them.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
