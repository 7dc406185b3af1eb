// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): the chart's legend (the stand-in chart
// draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
