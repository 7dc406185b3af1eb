/*
 * Attaches one trace layer to a map view, fills it with a trace item built from a TraceOverlay's
 * points, color, width and animation time, and relays two engine message ids to a
 * TraceAnimationListener through a handler on the main Looper. Adding an overlay queues e, and
 * starting one clears the layer and queues f; both get this controller and the overlay and go to
 * execute on i.b(). The callback object d made in a() sends an overlay's remove, start and clear
 * requests back to a(TraceOverlay), b(TraceOverlay) and b(). c() undoes a() and takes the layer
 * off the view.
 */
package com.baidu.mapsdkplatform.comapi.map.a;

import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ao;
import com.baidu.platform.comapi.map.aq;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comapi.util.i;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a trace layer on either a MapSurfaceView or a MapTextureView. Only the view passed to the
 * constructor gets the layer, and viewType records which one it is.
 */
public class c {
    //ui消息handler
    private a handler ;
    /**
     * Only one of surfaceView and textureView is set, by the matching constructor; the other stays
     * null.
     */
    private MapSurfaceView surfaceView ;
    private MapTextureView textureView ;
    //轨迹图层
    com.baidu.mapsdkplatform.comapi.map.a.a a ;
    //地图对象
    com.baidu.mapsdkplatform.comapi.map.c b ;
    //监听接口对象
    private b overlayListener;
    //轨迹动画监听接口对象
    private TraceAnimationListener animationListener;
    //轨迹绘制view类型：1为MapSurfaceView，2为MapTextureView
    private int viewType = 1 ;


    /**
     * 构造
    * @param surfaceView  mapview
     */
    public c(MapSurfaceView surfaceView) {
        // The handler is created before the null check, so a() and c() can still register and
        // unregister it when the view was null. In that case the layer field stays null and the
        // methods that check it return early.
        handler = new a();

        if (surfaceView == null ) {
            return;
        }

        // The layer is created, added to the view and shown before any trace item is put into it.
        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.surfaceView = surfaceView;
        b = surfaceView.getBaseMap();
        surfaceView.addOverlay(a);
        a.SetOverlayShow(true);

         // 1 routes removal to surfaceView. The texture constructor sets 2 so removal goes to
         // textureView.
         viewType = 1 ;
    }



    public c(MapTextureView textureView) {
        handler = new a();
        if (textureView == null) {
            return;
        }
        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.textureView = textureView;
        this.b = textureView.getBaseMap();
        textureView.addOverlay(a);
        a.SetOverlayShow(true);
        viewType = 2 ;

    }
    /**
     * 移除轨迹图层
     * @param traceOverlay  {@link TraceOverlay}
     */
    boolean a(TraceOverlay traceOverlay) {
        // Returns the view's removeOverlay result, or false when the argument is null, the layer
        // was never created, or the view named by viewType is null. The argument is only checked
        // for null; the layer removed is always this controller's own.
        if (traceOverlay != null && this.a != null ) {
            if (viewType == 1 && surfaceView != null) {
                return surfaceView.removeOverlay(this.a);
            }
             if (viewType == 2 && textureView != null) {
                 return textureView.removeOverlay(this.a);
             }
        }
        return false;
    }

    /**
     * 开始自定义轨迹任务
     */
   final  void  b(TraceOverlay traceOverlay) {
        if (traceOverlay == null || this.a == null) {
            return;
        }
       // 清除资源
       this.a.clear();

       // The layer was cleared just above, so f starts from an empty layer; f receives this
       // controller and the overlay.
       i.b().execute(new f(this,traceOverlay)) ;

    }

    final void c(TraceOverlay traceOverlay) {
        if (this.a == null || traceOverlay == null ) {
            return;
        }
        // Any nonzero animation time turns animation on, both for the layer call below and for the
        // item flag aAf.c. For example, an animation time of 0 gives animate false and draws the
        // trace without animation.
        boolean animate = traceOverlay.getAnimationTime() != 0;
        // 设置动画
        this.a.a(animate,traceOverlay.getAnimationTime()) ;

        // 初始化轨迹覆盖物
        af aAf = new af(new ao().a(-15794282).b(14));
        // A null list from toGeoPoints() is passed straight through when the overlay has no points.
        aAf.a(toGeoPoints(traceOverlay));
        // The overlay's color and width go into the aq handed to aAf; the fixed numbers here and
        // in the ao above are passed on as given.
        aq aAP = new aq().d(1032).a(traceOverlay.getColor()).b(traceOverlay.getWidth());
        aAf.a(aAP);
        aAf.c = animate;

        // 添加轨迹覆盖物
        this.a.a(aAf) ;

    }

    /**
     * 将轨迹点转换为GeoPoint ,{@link GeoPoint}
     * {@link CoordUtil#ll2mc(LatLng)}
     */
    private List<GeoPoint> toGeoPoints(TraceOverlay traceOverlay) {
        // Returns null when the overlay or its point list is null and an empty list for an empty
        // point list. Otherwise it returns one ll2mc result per LatLng, in the same order.
        List<GeoPoint> argPoints = null;
        if (traceOverlay != null  && traceOverlay.getPoints() != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            argPoints = new ArrayList<>();
            for (LatLng latLng : traceOverlay.getPoints()) {
                argPoints.add(CoordUtil.ll2mc(latLng));
                // 收集轨迹点 ,用于定义轨迹矩形范围
                builder.include(latLng);
            }
        }
        return argPoints;
    }

    /**
     * 获取第一个点
     */
    final GeoPoint e(TraceOverlay traceOverlay) {
         // Only the first point is converted; null comes back when the overlay or its point list
         // is null.
         GeoPoint geoPoint = null;
         if (traceOverlay != null  && traceOverlay.getPoints() != null) {
             geoPoint = CoordUtil.ll2mc(traceOverlay.getPoints().get(0)) ;
         }
         return geoPoint ;
    }
    /**
     * 添加一个轨迹并开始
     * @param traceOption {@link TraceOptions}
     */
      public TraceOverlay a(TraceOptions traceOption) {
        // A null options object returns null and queues nothing.
        if (traceOption == null ) {
            return null;
        }

        // The listener is attached before the task is queued, so callbacks from the task see it.
        // overlayListener stays null until a() has been called.
        TraceOverlay traceOverlay = traceOption.getOverlay();
        traceOverlay.mListener = overlayListener;

        // The same TraceOverlay object is queued to e and returned, so the caller holds the object
        // the task works on.
        i.b().execute(new e(this,traceOverlay));


        return traceOverlay ;
    }

    /**
     * 注册消息回调
     */
    public void a() {
        //初始化回调接口监听
        overlayListener = new d(this) ;
        // Both message ids go to the same handler, which tells them apart by msg.what.
        MessageProxy.registerMessageHandler(65302, handler);
        MessageProxy.registerMessageHandler(65303, handler);

    }
    /**
     * 添加动画监听器，回调在主线程中
     */
    public void a(TraceAnimationListener animationListener) {
        // Replaces any earlier listener. A null listener stops callbacks, because the handler
        // checks for null before each call.
        this.animationListener = animationListener;
    }

    /**
     * 清除轨迹图层
     */
    public void b() {
        // Does nothing when the constructor received a null view.
        if (a == null) {
            return;
        }
        // 清除资源
       a.clear();
    }

    /**
     * Unregisters both message ids, removes the layer from whichever view viewType names, then
     * drops the animation listener.
     */
    public void c() {
        // 移除注册的消息
        MessageProxy.unRegisterMessageHandler(65302, handler);
        MessageProxy.unRegisterMessageHandler(65303, handler);

        if (viewType == 1 && surfaceView != null) {
            this.surfaceView.removeOverlay(a) ;
        }
        if (viewType == 2 && textureView != null) {
            this.textureView.removeOverlay(a) ;
        }

        if (animationListener != null) {
            animationListener = null;
        }
    }

    private class a extends h {

        a() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message msg) {

            // For 65302, an arg2 equal to 1 reports that the animation finished; any other arg2
            // carries progress in arg1.
            if (65302 == msg.what) {
                if (1 == msg.arg2) {
                    // 完成回调
                    if (c.this.animationListener != null) {
                        c.this.animationListener.onTraceAnimationFinish();
                    }
                } else {
                    if (msg.arg1 > 0) {
                        int duration = 1000; //Duration
                        // An arg1 from 1 to 1000 becomes a percentage by integer division: 250
                        // gives 25, 1000 gives 100 and 5 gives 0. Values of 0 or below, or above
                        // 1000, are dropped.
                        if (msg.arg1 <= duration) {
                            if (c.this.animationListener != null) {
                                c.this.animationListener.onTraceAnimationUpdate(msg.arg1 * 100 / duration);
                            }
                        }
                    }
                }
            } else if (65303 == msg.what) {
                if (c.this.animationListener != null) {
                    // For 65303, arg2 and arg1 become the GeoPoint's first and second arguments,
                    // and mc2ll turns that point into the LatLng passed to the listener; nothing
                    // is built when no listener is set.
                    LatLng latLng = CoordUtil.mc2ll(new GeoPoint(msg.arg2, msg.arg1));
                    c.this.animationListener.onTraceUpdatePosition(latLng);
                }
            }
        }
    }
}
