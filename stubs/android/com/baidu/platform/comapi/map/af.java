// Stand-in for an internal of the Baidu Map SDK (com.baidu.platform.comapi.map.af): one trace item of a
// trace layer: its points (Mercator GeoPoints), base style, line style, and c = animated.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class af {
    public boolean c;
    final ao style;
    List<GeoPoint> points;
    aq lineStyle;

    public af(ao style) {
        this.style = style;
    }

    public void a(List<GeoPoint> points) {
        this.points = points;
    }

    public void a(aq lineStyle) {
        this.lineStyle = lineStyle;
    }
}
