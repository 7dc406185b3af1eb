/*
 * Shows in-transit waybills on a map. onCreate fetches their locations, and initMarker places one
 * truck marker per location, attaching the location and its address to each marker's extra-info
 * bundle. The camera is then animated to one entry of the list at zoom 8. A single marker bitmap
 * is shared by all markers and recycled in onDestroy.
 */
package com.renlezo.sugar.activity.transport.factory;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseMapActivity;
import com.renlezo.sugar.bean.transport.WaybillLocation;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 糖厂端运输在途订单地图页
 */
public class FactoryTransitOrderMapActivity extends BaseMapActivity {

    /**
     * One descriptor is created per activity and reused for every marker instead of decoding the
     * icon once per location.
     */
    private BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_truck);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "实时地图");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDatas();
    }

    private void loadDatas() {
        showDialog();
        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/logistics/getTransitLoca", null, new ApiSubscriberCallBack<HttpResult<List<WaybillLocation>>>() {
            @Override
            public void onOk(HttpResult<List<WaybillLocation>> result) {
                closeDialog();
                if (result.isSuccess()) {
                    initMarker(result.getData());
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    private void initMarker(List<WaybillLocation> locations) {
        // With no locations, no markers are added and the camera is not moved.
        if (StringUtils.isEmpty(locations)) {
            return;
        }
        List<OverlayOptions> options = new ArrayList<>();
        for (WaybillLocation location : locations) {
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            Bundle bundle = new Bundle();
            // Both the location and its address go into the marker bundle, so they can be read
            // back from the marker later.
            bundle.putSerializable("location", location);
            bundle.putSerializable("address", location.getAddress());
            options.add(new MarkerOptions().position(ll).extraInfo(bundle).icon(markerBitmap));
        }
        // Center the map on the middle entry of the list
        WaybillLocation location = locations.get(locations.size() / 2);
        // The index is size / 2; for example, 5 entries pick index 2, and 4 entries also pick
        // index 2.
        mMapStatus = new MapStatus.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(8)
                .build();
        // Markers are added first, then the camera is animated to the chosen point.
        mBaiduMap.addOverlays(options);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared bitmap is freed only when the screen is destroyed, after all markers that use
        // it.
        markerBitmap.recycle();
    }
}
