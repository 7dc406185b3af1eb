/*
 * Shows one waybill's truck, driver and destination, its location history, and a driving route on
 * a Baidu map. onCreate reads the Waybill extra, or an empty one when it is missing, and fills the
 * header. It then starts the route search and the location request, and each result arrives in its
 * own callback. trackDatas is shared between the network callback and the expand button: collapsed
 * shows only the first entry, expanded shows all of them. onDestroy releases the marker bitmap and
 * the route search.
 */
package com.renlezo.sugar.activity.transport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseMapActivity;
import com.renlezo.sugar.adapter.TransitOrderTrackAdapter;
import com.renlezo.sugar.bean.transport.Truck;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.bean.transport.WaybillLocation;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.bmap.MyDrivingRouteOverlay;
import com.renlezo.sugar.utils.bmap.overlayutil.DrivingRouteOverlay;

import java.util.HashMap;
import java.util.List;

public class TransitOrderTrackActivity extends BaseMapActivity implements OnGetRoutePlanResultListener {
    /**
     * Created once per activity and recycled in onDestroy.
     */
    private BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_truck);
    private RoutePlanSearch mSearch;
    private DrivingRoutePlanOption mDrivingRoutePlanOption;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private TransitOrderTrackAdapter mTrackAdapter;
    /**
     * Starts false, so the track list opens collapsed.
     */
    private boolean showAllTrack;
    @BindView(R.id.tv_transit_order_track_expand_btn)
    TextView tvExpandBtn;

    /**
     * Stays null until the request succeeds; updateTrackUI treats null or empty as having no
     * track.
     */
    private List<WaybillLocation> trackDatas;

    private Waybill order;

    public static void open(BaseAppActivity mCtx, Waybill order) {
        Intent intent = new Intent(mCtx, TransitOrderTrackActivity.class);
        intent.putExtra("order", order);
        mCtx.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "物流详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra becomes an empty Waybill, so the getters used below always have an
        // object to call.
        order = (Waybill) getIntentSerializable("order");
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTrackAdapter = new TransitOrderTrackAdapter();
        mRecyclerView.setAdapter(mTrackAdapter);

        updateUI();
        // Runs before any data has arrived, so at first the track block and the expand button are
        // hidden.
        updateTrackUI();

        initMapRoute();
        fetchOrderTrackInfo();
    }

    private void updateUI() {
        ImageView iconView = (ImageView) ViewFindUtils.find(this, R.id.iv_transit_order_truck_icon);
        Truck truck = order.getTruck();
        // A missing truck becomes an empty Truck; the plate then falls back to placeholder text
        // and the driver to an empty name.
        if (StringUtils.isNull(truck)) {
            truck = new Truck();
        }

        GlideUtil.loadRoundImage(this, truck.getImgUrl(), 0, iconView);

        addTextViewByIdAndStr(R.id.tv_transit_order_car_number, String.format("车牌号: %s", StringUtils.isNotEmpty(truck.getPlateNumber()) ? truck.getPlateNumber() : "无车辆信息"));
        addTextViewByIdAndStr(R.id.tv_transit_order_driver, String.format("司机: %s", StringUtils.isNotEmpty(truck.getDriverName()) ? truck.getDriverName() : ""));
        addTextViewByIdAndStr(R.id.tv_transit_order_address, String.format("目的地: %s", order.getSugarcaneAddress()));

        TextView tvContactBtn = (TextView) ViewFindUtils.find(this, R.id.tv_transit_order_contact_btn);
        // The phone number is stored as a tag and read back when tapped; it can be null when there
        // is no truck data.
        tvContactBtn.setTag(R.id.view_tag, truck.getPhone());
        tvContactBtn.setOnClickListener(view -> callPhone((String) view.getTag(R.id.view_tag)));
    }

    private void fetchOrderTrackInfo() {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("waybillNumber", order.getWaybillNumber());
        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/waybillLoca/list", params,
                new ApiSubscriberCallBack<HttpResult<List<WaybillLocation>>>() {
                    @Override
                    public void onOk(HttpResult<List<WaybillLocation>> result) {
                        if (result.isSuccess()) {
                            // Replaces the whole list and redraws it under the current expand
                            // state.
                            trackDatas = result.getData();
                            updateTrackUI();
                        } else {
                            TransitOrderTrackActivity.this.handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        TransitOrderTrackActivity.this.handleHttpError(e);
                    }
                });
    }

    private void updateTrackUI() {
        int trackSize = 0;
        // Example: 3 entries while collapsed show only entry 0 and the expand button is visible (3
        // > 1); expanding shows all 3 and flips the text and arrow. With a single entry the button
        // is gone.
        if (StringUtils.isNotEmpty(trackDatas)) {
            showViewById(R.id.layout_transport_order_track_info);
            trackSize = trackDatas.size();
            if (showAllTrack) {
                mTrackAdapter.setNewInstance(trackDatas);
            } else {
                // subList is a view backed by trackDatas, so the adapter shares that list rather
                // than holding a copy.
                mTrackAdapter.setNewInstance(trackDatas.subList(0, 1));
            }
        } else {
            hideViewId(R.id.layout_transport_order_track_info, true);
        }
        tvExpandBtn.setVisibility(trackSize > 1 ? View.VISIBLE : View.GONE);
        tvExpandBtn.setText(showAllTrack ? "点击查看最新物流信息" : "点击查看更多物流信息");
        tvExpandBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, showAllTrack ? R.mipmap.icon_expand_up : R.mipmap.icon_expand_down, 0);
    }

    @OnClick({
            R.id.tv_transit_order_track_expand_btn
    })
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }

        if (v.getId() == R.id.tv_transit_order_track_expand_btn) {
            // Toggles the state and redraws from the stored data without fetching again.
            showAllTrack = !showAllTrack;
            updateTrackUI();
        }
    }

    private void initMapRoute() {
        // Registering this activity as listener is what delivers the result to
        // onGetDrivingRouteResult; the search is destroyed in onDestroy.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        mDrivingRoutePlanOption = new DrivingRoutePlanOption();
        //驾车策略：时间优先、费用优先、距离优先、躲避拥堵、高速优先 等
        mDrivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);

        LatLng startPoint = new LatLng(order.getSugarFactoryLatitude(), order.getSugarFactoryLongitude());
        LatLng endPoint = new LatLng(order.getSugarcaneLatitude(), order.getSugarcaneLongitude());
        PlanNode stNode;
        PlanNode enNode;

        // By default the route runs from the factory coordinates to the sugarcane coordinates.
        // Once the status code is past Arrived, the two ends are swapped.
        if (order.getStatus() > TransportService.OrderStatus.Arrived.getStatus()) {
            startPoint = new LatLng(order.getSugarcaneLatitude(), order.getSugarcaneLongitude());
            endPoint = new LatLng(order.getSugarFactoryLatitude(), order.getSugarFactoryLongitude());
        }

        stNode = PlanNode.withLocation(startPoint);
        enNode = PlanNode.withLocation(endPoint);
        mDrivingRoutePlanOption.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH);
        mSearch.drivingSearch(mDrivingRoutePlanOption.from(stNode).to(enNode));

        // The truck marker goes at the order's current coordinates and the map is centred there at
        // zoom 10; zoomToSpan in the route callback may later move the view to fit the route.
        LatLng currentLatLng = new LatLng(order.getCurrentLatitude(), order.getCurrentLongitude());
        MarkerOptions option = new MarkerOptions()
                .position(currentLatLng)
                .icon(markerBitmap);    //图标
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        mMapStatus = new MapStatus.Builder().target(currentLatLng).zoom(10).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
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
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // For an ambiguous address the error is only logged and no route is drawn.
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ALog.e("起终点或途经点地址有岐义,通过 result.getSuggestAddrInfo()接口获取建议查询信息");
            return;
        }
        // A route is drawn only for NO_ERROR with at least one route line, and only the first line
        // is used.
        if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                DrivingRouteOverlay overlay = null;
                if (StringUtils.isNotEmpty(result.getRouteLines())) {
                    DrivingRouteLine data = result.getRouteLines().get(0);

                    //创建DrivingRouteOverlay实例
                    overlay = new MyDrivingRouteOverlay(mBaiduMap);
                    // The overlay is also set as the map's marker click listener, so clicks on its
                    // markers reach it.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(data);
                    overlay.addToMap();
                    overlay.zoomToSpan();
                }

            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transit_order_track_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled after super.onDestroy, and the search is destroyed only if
        // initMapRoute created it.
        markerBitmap.recycle();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
