/*
 * Shows a driver a map route for one waybill and lets them report the next status. onCreate reads
 * the waybill from the launching intent and starts a route search. It then fetches the waybill
 * again by id and fills the address rows from the fresh copy. isBackFactory sets the direction:
 * for a Loaded or Arrived waybill the route runs from the cane spot to the starting point, and
 * otherwise the other way. The same test picks the status the right button sends. While the screen
 * is open, it posts the device's current location for the waybill on each EventBus event with flag
 * 50.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseMapNaviActivity;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 地图导航
 */
public class TransitOrderNaviActivity extends BaseMapNaviActivity {

    /**
     * onCreate sets this to an empty Waybill when the intent carries none, so the getters below
     * don't hit null. The fetch callback then replaces it with the fetched detail.
     */
    private Waybill order;

    /**
     * Stores the waybill under the extra key "order", which onCreate reads back.
     */
    public static void open(BaseAppActivity activity, Waybill order) {
        Intent intent = new Intent(activity, TransitOrderNaviActivity.class);
        intent.putExtra("order", order);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "地图导航");
        hideViewId(R.id.navi_right_txt_btn, true);
        setImageResource(R.id.navi_right_img_btn, R.mipmap.icon_navi);
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        openBaiduNavi();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transit_order_navi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        order = (Waybill) getIntentSerializable("order");
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }

        // The route search runs with the intent's copy of the waybill, before the detail fetch
        // below has answered.
        tryNaviRouteSearch();
        // The lambda parameter shadows the field. It is cast and stored, and only then does init
        // draw the labels and button text from it.
        TransportService.fetchOrderDetail(this, order.getId(), order -> {
            this.order = (Waybill) order;
            init();
        });
    }


    /**
     * True only for Loaded or Arrived, meaning the truck is heading back to the factory. This one
     * test drives the coordinates, address names, labels and the status that is sent.
     */
    private boolean isBackFactory() {
        return order.getStatus() == TransportService.OrderStatus.Loaded.getStatus() || order.getStatus() == TransportService.OrderStatus.Arrived.getStatus();
    }

    /**
     * On a trip back to the factory the two points swap. Start becomes the cane spot coordinates
     * and end becomes the starting coordinates; on the way out it is the reverse.
     */
    @Override
    protected LatLng getStartLatLng() {
        if (isBackFactory()) {
            return new LatLng(order.getSugarcaneLatitude(), order.getSugarcaneLongitude());
        }
        return new LatLng(order.getStartingLatitude(), order.getStartingLongitude());
    }

    @Override
    protected LatLng getEndLatLng() {
        if (isBackFactory()) {
            return new LatLng(order.getStartingLatitude(), order.getStartingLongitude());
        }
        return new LatLng(order.getSugarcaneLatitude(), order.getSugarcaneLongitude());
    }

    /**
     * The navigation address names swap in the same way: the company name marks the starting end
     * and the cane spot name marks the other end.
     */
    @Override
    protected String getNaviStartAddress() {
        if (isBackFactory()) {
            return order.getSugarcaneSpot();
        }
        return order.getCompanyName();
    }

    @Override
    protected String getNaviEndAddress() {
        if (isBackFactory()) {
            return order.getCompanyName();
        }
        return order.getSugarcaneSpot();
    }

    private void init() {
        TextView tvBottomRight = findViewById(R.id.tv_bottom_right_btn);

        // The on-screen rows show the sugar factory address, while navigation uses the company
        // name. The right button reads returned-to-factory or loaded to match the status it will
        // send.
        if (isBackFactory()) {
            tvBottomRight.setText("已返厂");
            addTextViewByIdAndStr(R.id.tv_map_navi_start_address_title, "蔗点");
            addTextViewByIdAndStr(R.id.tv_map_navi_start_address, order.getSugarcaneSpot());
            addTextViewByIdAndStr(R.id.tv_map_navi_end_address, order.getSugarFactoryAddress());
        } else {
            tvBottomRight.setText("已装车");
            addTextViewByIdAndStr(R.id.tv_map_navi_start_address_title, "糖厂");
            addTextViewByIdAndStr(R.id.tv_map_navi_start_address, order.getSugarFactoryAddress());
            addTextViewByIdAndStr(R.id.tv_map_navi_end_address, order.getSugarcaneSpot());
        }
    }

    /**
     * Quick repeated taps are ignored. The right button sends Arrived on a return trip and Loaded
     * otherwise. RESULT_OK is set and the screen closes only from the update callback.
     */
    @OnClick({R.id.tv_bottom_left_btn, R.id.tv_bottom_right_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_bottom_left_btn:
                goBack();
                break;

            case R.id.tv_bottom_right_btn:
                TransportService.updateOrderStatus(this, order.getId(), (isBackFactory() ? TransportService.OrderStatus.Arrived : TransportService.OrderStatus.Loaded).getStatus(),
                        data -> {
                            setResult(RESULT_OK);
                            goBack();
                        });
                break;
        }

    }

    /**
     * Runs on the main thread, and events with any other flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        if (event.getFlag() == 50) {
            trySendOrderLocation();
        }
    }

    //运单位置
    private void trySendOrderLocation() {
        // The address joins province, city and district, then adds the street and street number
        // only when they are not empty. For example, a location with no street number gives the
        // first four parts only.
        BDLocation bdLocation = SugarApp.getInstance().getCurrentLocation();
        JSONObject body = new JSONObject();
        body.put("waybillNumber", order.getWaybillNumber());
        body.put("truckId", order.getTruckId());
        body.put("latitude", bdLocation.getLatitude());
        body.put("longitude", bdLocation.getLongitude());

        String mAddress = String.format("%s%s%s", bdLocation.getProvince(), bdLocation.getCity(), bdLocation.getDistrict());
        if (StringUtils.isNotEmpty(bdLocation.getStreet())) {
            mAddress += bdLocation.getStreet();
        }
        if (StringUtils.isNotEmpty(bdLocation.getStreetNumber())) {
            mAddress += bdLocation.getStreetNumber();
        }
        body.put("address", mAddress);


        ALog.e(body.toJSONString());
        // On a failure or a non-success result, the base handlers report it. Nothing here retries
        // or changes the screen.
        RequestParams params = HttpUtil.requestParams("https://203.0.113.1:28681/api/", "transportation/waybillLoca/add");
        params.setAsJsonContent(true);
        params.setBodyContent(body.toJSONString());
        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                if (!result.isSuccess()) {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                handleHttpError("transportation/waybillLoca/add", ex);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, so unregistering does not throw when the object is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
