/*
 * Clips the image to a circle on each draw. onDraw builds the circle in clipPath, lets the image
 * draw inside it and then restores the canvas.
 */
package com.beltatix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Kept and reset on every draw instead of allocated per frame.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Size inside the padding. For example, a 120x100 view with padding 10 on each side gives
        // 100x80, so the circle has radius 40 at (60,50).
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The restore keeps the clip from reaching whatever is drawn after the image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
