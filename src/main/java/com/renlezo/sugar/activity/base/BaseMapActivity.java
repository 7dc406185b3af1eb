/*
 * Base map screen that takes a Baidu MapView from the layout and registers itself for map-loaded,
 * map-click and marker-click callbacks. It then animates the camera to a fixed starting point at
 * zoom 13. Tapping a marker opens a popup with the address stored in the marker's extra bundle,
 * and tapping the map hides it. The MapView's resume, pause and destroy calls are driven from the
 * matching activity lifecycle methods.
 */
package com.renlezo.sugar.activity.base;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.transport.WaybillLocation;

/**
 * @describe 地图界面
 */
public abstract class BaseMapActivity extends BaseAppActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {


    /**
     * 地图视图
     */
    protected MapView mMapView;

    /**
     * 地图
     */
    protected BaiduMap mBaiduMap;

    /**
     * 地图状态
     */
    protected MapStatus mMapStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 地图初始化
        //获取地图控件引用
        mMapView = (MapView) ViewFindUtils.find(this, R.id.bmapView);
        // The subclass layout must contain bmapView, since the map is read from it straight away.
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);


        //地图初始化状态
        mMapStatus = new MapStatus.Builder()
                .target(new LatLng(22.811844, 108.399797))
                .zoom(13f)
                .build();

        //移动到南宁
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    @Override
    public void onMapLoaded() {
        // 地图加载完
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Markers are expected to carry an extra-info Bundle; its address string becomes the popup
        // text.
        Bundle extraInfo = marker.getExtraInfo();
        WaybillLocation info = (WaybillLocation) extraInfo.getSerializable("location");

        View popUpview = getLayoutInflater().inflate(R.layout.popup_marker_view, null);
        addTextViewByIdAndStr(popUpview, R.id.tv_popup_content, extraInfo.getString("address"));

        // The popup is placed at the marker position with a y offset of -80, and returning true
        // marks the click as handled.
        InfoWindow infoWindow = new InfoWindow(popUpview, marker.getPosition(), -80);
        mBaiduMap.showInfoWindow(infoWindow); //显示此覆盖物
        return true;
    }

    @Override
    public void onResume() {
        // The map view's resume and pause run after the superclass call.
        super.onResume();
        // 初始化地图视图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 地图视图
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }
}
