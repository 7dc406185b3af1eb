// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a selected value (the stand-in chart
// selects none).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
