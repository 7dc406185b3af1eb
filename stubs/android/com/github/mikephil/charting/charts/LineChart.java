// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a line chart view that keeps its data, axes,
// legend and description and draws plainly: y labels and grid on the left, x labels below, each data set as
// a line with its points (filled below when asked). No touch gestures, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private LineData data;
    private String noDataText = "No chart data available.";
    /**
     * Unlike MPAndroidChart, which draws the legend and the description label by default, onDraw
     * draws neither; they are kept only for the getters.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but never drawn, and every data set is scaled to the left axis,
     * whereas the library shows right-axis labels by default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private final float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description desc) {
        description = desc;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Extra space around the plot, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** The stand-in draws at once, without the animation. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(sp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Only the left axis's limits are used, with no headroom, where the library pads the data
        // range by its top and bottom spacing.
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? data.getYMin() : axisLeft.getAxisMinimum();
        float yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        // A flat range gains 1 only at the top, so values all 5 give 5..6, whereas the library
        // widens both ends.
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        // The x range always comes from the data; a minimum or maximum set on xAxis is ignored
        // here, unlike the library.
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Labels are always spread evenly from min to max whatever the granularity or force flag,
        // where the library picks rounded steps unless forced.
        int yLabels = Math.max(axisLeft.getLabelCount(), 2);

        paint.setTextSize(sp(axisLeft.getTextSize()));
        float labelWidth = 0;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < yLabels; i++) {
                labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(yMin + (yMax - yMin) * i / (yLabels - 1))));
            }
        }
        float left = getPaddingLeft() + dp(extraOffsets[0]) + (axisLeft.isEnabled() ? labelWidth + dp(6) : dp(4));
        float top = getPaddingTop() + dp(extraOffsets[1]) + dp(8);
        paint.setTextSize(sp(xAxis.getTextSize()));
        float lastLabel = xAxis.isEnabled() ? paint.measureText(xAxis.getFormattedLabel(xMax)) / 2 : 0;
        float right = getWidth() - getPaddingRight() - dp(extraOffsets[2]) - Math.max(dp(12), lastLabel + dp(2));
        float bottom = getHeight() - getPaddingBottom() - dp(extraOffsets[3])
                - (xAxis.isEnabled() ? sp(xAxis.getTextSize()) + dp(6) : dp(4));
        if (right <= left || bottom <= top) {
            return;
        }

        // y labels and grid
        if (axisLeft.isEnabled()) {
            paint.setTextSize(sp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < yLabels; i++) {
                float value = yMin + (yMax - yMin) * i / (yLabels - 1);
                float y = bottom - (bottom - top) * i / (yLabels - 1);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.rgb(230, 230, 230));
                    paint.setStrokeWidth(1);
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getFormattedLabel(value), left - dp(4), y + paint.getTextSize() / 3, paint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }

        // x labels and axis line
        if (xAxis.isEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1);
            canvas.drawLine(left, bottom, right, bottom, paint);
            paint.setTextSize(sp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(xAxis.getTextColor());
            int count = Math.max(xAxis.getLabelCount(), 2);
            for (int i = 0; i < count; i++) {
                float value = xMin + (xMax - xMin) * i / (count - 1);
                float x = left + (right - left) * i / (count - 1);
                canvas.drawText(xAxis.getFormattedLabel(value), x, bottom + dp(2) + paint.getTextSize(), paint);
            }
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // the data sets
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = left + (right - left) * (entries.get(i).getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (entries.get(i).getY() - yMin) / (yMax - yMin);
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(left + (right - left) * (entries.get(entries.size() - 1).getX() - xMin) / (xMax - xMin), bottom);
                fill.lineTo(left + (right - left) * (entries.get(0).getX() - xMin) / (xMax - xMin), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            // No value text is drawn beside the points, although the library draws it unless
            // setDrawValues(false) is called.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, paint);
                }
            }
        }
    }
}
