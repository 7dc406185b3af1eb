package com.renlezo.sugar.utils.bmap.overlayutil;

import android.content.res.Resources;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: draws one driving route on a BaiduMap as a line through the start, every way
 * point of every step and the end, with a marker at the start and one at the end when
 * getStartMarker / getTerminalMarker give an icon (none here; subclasses choose them). As the
 * map's marker click listener it consumes clicks on its own markers only.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final List<LatLng> mPoints = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * Draws the route set with setData; without one nothing is drawn. Calling it again draws the
     * route again on top.
     */
    public void addToMap() {
        mPoints.clear();
        if (mRouteLine == null) {
            return;
        }
        LatLng start = mRouteLine.getStarting() != null ? mRouteLine.getStarting().getLocation() : null;
        LatLng end = mRouteLine.getTerminal() != null ? mRouteLine.getTerminal().getLocation() : null;
        if (start != null) {
            mPoints.add(start);
        }
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    mPoints.addAll(step.getWayPoints());
                }
            }
        }
        if (end != null) {
            mPoints.add(end);
        }
        if (mPoints.size() >= 2) {
            mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions()
                    .width(10)
                    .color(getLineColor())
                    .points(new ArrayList<>(mPoints))));
        }
        addMarker(start, getStartMarker());
        addMarker(end, getTerminalMarker());
    }

    private void addMarker(LatLng position, BitmapDescriptor icon) {
        if (position != null && icon != null) {
            mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(icon)));
        }
    }

    /**
     * Moves the map so that the whole drawn route fits the screen.
     */
    public void zoomToSpan() {
        if (mPoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
    }

    /**
     * Icon of the start marker; null draws none.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Icon of the end marker; null draws none.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Colour of the route line, ARGB.
     */
    public int getLineColor() {
        return 0xCC3A86FF;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlays.contains(marker);
    }
}
