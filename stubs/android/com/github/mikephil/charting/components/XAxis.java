// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): the x axis (labels drawn at the bottom).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }
}
