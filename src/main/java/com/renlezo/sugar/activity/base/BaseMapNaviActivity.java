/*
 * Extends the base map screen with driving-route planning and a hand-off to Baidu navigation
 * between a start and an end point from four abstract getters. On creation it requests location
 * permission. Once that is granted, app-wide location is started with auto-stop switched off, and
 * onDestroy switches auto-stop back on. tryNaviRouteSearch issues a driving search whose answer
 * arrives in onGetDrivingRouteResult, which draws the first route on the map. openBaiduNavi
 * launches navigation, guarded against repeated taps for three seconds.
 */
package com.renlezo.sugar.activity.base;

import android.os.Bundle;

import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.utils.bmap.MyDrivingRouteOverlay;
import com.renlezo.sugar.utils.bmap.overlayutil.DrivingRouteOverlay;

/**
 * @describe 地图导航界面
 */
public abstract class BaseMapNaviActivity extends BaseMapActivity implements OnGetRoutePlanResultListener {

    /**
     * 搜索后协助导航
     */
    private RoutePlanSearch mSearch;
    private DrivingRoutePlanOption mDrivingRoutePlanOption;


    /**
     * Start and end coordinates; openBaiduNavi returns without doing anything when either is null.
     */
    protected abstract LatLng getStartLatLng();
    protected abstract String getNaviStartAddress();

    protected abstract LatLng getEndLatLng();
    /**
     * Display names passed to navigation as the start and end labels.
     */
    protected abstract String getNaviEndAddress();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the map is set up in the superclass onCreate.
        checkLocationPermission();
    }

    @Override
    protected void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        // Auto-stop is turned off before starting, so location keeps running while this screen
        // lives; onDestroy turns it back on.
        SugarApp.getInstance().setAutoStopLocation(false);
        SugarApp.getInstance().startLocation();
    }

    /**
     * Each call builds a new RoutePlanSearch with a time-first driving policy that takes traffic
     * into account, reading the start and end getters at call time.
     */
    protected void tryNaviRouteSearch() {

        // 初始化导航搜索
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        mDrivingRoutePlanOption = new DrivingRoutePlanOption();
        mDrivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
        mDrivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);

        PlanNode st = PlanNode.withLocation(getStartLatLng());
        PlanNode en = PlanNode.withLocation(getEndLatLng());
        // The result is delivered to onGetDrivingRouteResult on this activity.
        mSearch.drivingSearch(mDrivingRoutePlanOption.from(st).to(en));
    }

    /**
     *  百度地图导航
     */
    private long openNaviLastTs = 0;
    protected void openBaiduNavi() {
        // 有起终点才能导航
        if (StringUtils.isNull(getStartLatLng()) || StringUtils.isNull(getEndLatLng())) {
            return;
        }
        // A call within 3000 ms of the last accepted one is ignored. Example: after one is
        // accepted at t=10000, a tap at 12500 is dropped, while one at 13000 proceeds because 3000
        // is not less than 3000.
        if (System.currentTimeMillis() - openNaviLastTs < 3000) {
            // 防连点
            return;
        }

        // The timestamp is recorded before the launch attempt, so even a failed launch blocks
        // retries for three seconds.
        openNaviLastTs = System.currentTimeMillis();
        NaviParaOption para = new NaviParaOption()
                .startPoint(getStartLatLng())
                .endPoint(getEndLatLng())
                .startName(getNaviStartAddress())
                .endName(getNaviEndAddress());
        try {
            // If the launch throws, an alert is shown instead of the toast.
            BaiduMapNavigation.openBaiduMapNavi(para, this);
            toasty("即将打开百度地图为您导航");
        } catch (Exception e) {
            e.printStackTrace();
            showAlert("打开百度地图失败，请确保您安装了百度地图或浏览器");
        }

        // Runs after both the success and the failure path.
        BaiduMapNavigation.finish(this);
    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // An ambiguous-address result is only logged; no alert is shown.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            ALog.e("起终点或途经点地址有岐义,通过 result.getSuggestAddrInfo()接口获取建议查询信息");
            return;
        }
        // A null result, or one where no route was found, shows the not-found alert.
        if (drivingRouteResult == null || drivingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            showAlert("抱歉，未找到结果");
            return;
        }
        // Error codes other than these three show a generic alert. Only the first route line is
        // drawn, and the overlay takes over marker clicks from onMarkerClick.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        } else {
            showAlert("抱歉，路线规划失败，请稍后重试");
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Keeps POI taps ignored on navigation screens.
     */
    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }


    @Override
    protected void onDestroy() {
        // The route search is released before the superclass teardown, if one was started.
        // Location is then stopped and auto-stop restored, undoing what
        // onLocationPermissionGranted set.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
        SugarApp.getInstance().stopLocation(); //停止定位
        SugarApp.getInstance().setAutoStopLocation(true);
    }


}
