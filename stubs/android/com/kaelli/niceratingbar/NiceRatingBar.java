// Stand-in for the NiceRatingBar library (com.kaelli:niceratingbar): five stars drawn plainly, gold up to the
// rating (fractions filled in part) and grey after; a touch sets the rating to the star under the finger.
package com.kaelli.niceratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NiceRatingBar extends View {
    private static final int STARS = 5;
    private float rating;
    private OnRatingChangedListener onRatingChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public NiceRatingBar(Context context) {
        super(context);
    }

    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        onRatingChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        if (starWidth <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float newRating = (float) Math.ceil((event.getX() - getPaddingLeft()) / starWidth);
            newRating = Math.max(1, Math.min(STARS, newRating));
            if (newRating != rating) {
                setRating(newRating);
                if (onRatingChangedListener != null) {
                    onRatingChangedListener.onRatingChanged(rating);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(starWidth, height);
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + starWidth * i + starWidth / 2;
            float cy = getPaddingTop() + height / 2;
            makeStar(cx, cy, size * 0.45f);
            paint.setColor(Color.rgb(210, 210, 210));
            canvas.drawPath(star, paint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - size / 2, cy - size / 2, cx - size / 2 + size * fill, cy + size / 2);
                paint.setColor(Color.rgb(255, 180, 0));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float cx, float cy, float outer) {
        star.reset();
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
