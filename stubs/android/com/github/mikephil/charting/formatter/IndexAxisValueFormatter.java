// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a formatter for x values that are list
// indexes (the callers override getFormattedValue).
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
}
