// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap): the map behind a MapView. Nothing is
// drawn; it keeps the overlays added to it, the map type, the my-location data and configuration, the
// map status (moved at once by setMapStatus and animateMapStatus) and the listeners. A tap on the view
// goes to the marker click listener when it lands within 24 dp of a marker, else to the map click
// listener; onMapLoaded comes once the view is attached; snapshots are the view drawn into a Bitmap.
// Callbacks run on the main thread.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 4;
    static final float MAX_ZOOM = 21;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection(this);

    MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean indoorPoiShown = true;
    private final Rect padding = new Rect();
    private InfoWindow infoWindow;
    private boolean loaded;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only stored: no my-location layer is drawn from this flag, the data or the configuration,
     * whereas the SDK shows the user's position on the map once it is enabled and given data.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public void showMapIndoorPoi(boolean show) {
        this.indoorPoiShown = show;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        view.requestLayout();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Takes every overlay and the info window off the map. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.change.apply(status);
        LatLng target = next.target != null ? next.target : status.target;
        float zoom = Float.isNaN(next.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        status = new MapStatus(target, zoom);
        if (infoWindow != null) {
            view.requestLayout();
        }
    }

    /** Nothing is drawn, so there is nothing to animate: the map takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.showInfoView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void snapshot(SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    /** A null scope takes the whole view. */
    public void snapshotScope(Rect scope, final SnapshotReadyCallback callback) {
        final Rect area = new Rect(0, 0, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        if (scope != null && !area.intersect(scope)) {
            area.set(0, 0, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
        }
        mainHandler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-area.left, -area.top);
            view.draw(canvas);
            callback.onSnapshotReady(bitmap);
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.markerDragListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
        if (loaded && callback != null) {
            mainHandler.post(callback::onMapLoaded);
        }
    }

    void onViewAttached() {
        mainHandler.post(() -> {
            if (!loaded) {
                loaded = true;
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    void onTap(float x, float y) {
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Point p = projection.toScreenLocation(marker.getPosition());
                if (Math.abs(p.x - x) <= reach && Math.abs(p.y - y) <= reach) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        // Only onMapClick is ever called here; onMapPoiClick never is, as no points of interest
        // exist to tap, whereas the SDK calls it for a tapped point of interest.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(x, y));
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    float centreX() {
        return padding.left + (view.getWidth() - padding.left - padding.right) / 2f;
    }

    float centreY() {
        return padding.top + (view.getHeight() - padding.top - padding.bottom) / 2f;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
