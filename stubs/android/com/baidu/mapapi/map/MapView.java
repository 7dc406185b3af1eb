// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapView): a ViewGroup that draws no map. It
// owns the BaiduMap, tells it when it is attached (map loaded) and when it is tapped, and lays out the
// view of a shown InfoWindow above its point. It has no zoom controls or logo children.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends android.view.ViewGroup {
    private final BaiduMap map;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Lifecycle calls of the SDK's map engine: there is no engine here. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** There are no zoom controls to show or hide. */
    public void showZoomControls(boolean show) {
    }

    void showInfoView(View infoView) {
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onViewAttached();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    /** The info window's view stands centred above its point, moved by its y offset. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        InfoWindow window = map.getInfoWindow();
        if (window == null) {
            return;
        }
        View child = window.view;
        Point p = map.getProjection().toScreenLocation(window.position);
        int left = p.x - child.getMeasuredWidth() / 2;
        int bottom = p.y + window.yOffset;
        child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
