// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comapi.map.ao): the base style of
// a trace item: a = colour (ARGB), b = width (px).
package com.baidu.platform.comapi.map;

public class ao {
    int color;
    int width;

    public ao a(int color) {
        this.color = color;
        return this;
    }

    public ao b(int width) {
        this.width = width;
        return this;
    }
}
