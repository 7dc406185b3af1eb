// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Stroke): an outline's width in px and colour.
package com.baidu.mapapi.map;

public final class Stroke {
    final int strokeWidth;
    final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
