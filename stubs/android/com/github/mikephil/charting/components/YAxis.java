// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a y axis (labels drawn outside the plot).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxisLabelPosition getPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition pos) {
        position = pos;
    }
}
