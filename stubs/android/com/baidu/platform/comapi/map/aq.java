// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comapi.map.aq): the line style of a
// trace item: d = style kind, a = colour (ARGB), b = width (px).
package com.baidu.platform.comapi.map;

public class aq {
    int kind;
    int color;
    int width;

    public aq d(int kind) {
        this.kind = kind;
        return this;
    }

    public aq a(int color) {
        this.color = color;
        return this;
    }

    public aq b(int width) {
        this.width = width;
        return this;
    }
}
