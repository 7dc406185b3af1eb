/*
 * Shows a route from the device's current location to a merchant, and the header's right image
 * button hands off to Baidu navigation. The merchant either arrives as an extra or is fetched by
 * id from store/getInfo. init runs only once it is known, filling in the store label and starting
 * the route search. The base class reads the start and end coordinates and addresses through the
 * overridden getters, which return null or empty values until the location or the merchant exists.
 */
package com.renlezo.sugar.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.beltatix.base.BaseActivity;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseMapNaviActivity;
import com.renlezo.sugar.bean.mall.Merchant;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图导航
 */
public class MapNaviActivity extends BaseMapNaviActivity {
    /**
     * Null until it is read from the extra or the fetch returns.
     */
    private Merchant merchant;

    /**
     * 不需要通过网络在拉一次了
     */
    public static void open(BaseActivity fromActivity, Merchant merchant) {
        Intent intent = new Intent(fromActivity, MapNaviActivity.class);
        intent.putExtra("merchant", merchant);
        fromActivity.forward(intent);
    }

    /**
     * Passes only the id; onCreate fetches the merchant.
     */
    public static void open(BaseActivity fromActivity, String merchantId) {
        Intent intent = new Intent(fromActivity, MapNaviActivity.class);
        intent.putExtra("merchantId", merchantId);
        fromActivity.forward(intent);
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
        return R.layout.activity_map_navi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A merchant passed as an extra skips the network request entirely.
        merchant = (Merchant) getIntentSerializable("merchant");
        hideViewId(R.id.layout_map_navi_end_address, true);
        if (StringUtils.isNotNull(merchant)) {
            init();
        } else {
            fetchMerchantInfo(getIntentString("merchantId"));
        }
    }

    private void init() {
        addTextViewByIdAndStr(R.id.tv_map_navi_start_address_title, "商家");
        // Shows the store name when it is non-empty, otherwise the merchant's name.
        addTextViewByIdAndStr(R.id.tv_map_navi_start_address, merchant != null ? (StringUtils.isNotEmpty(merchant.getStoreName()) ? merchant.getStoreName() : merchant.getName()) : "");
        tryNaviRouteSearch();
    }

    private void fetchMerchantInfo(String merchantId) {
        showDialog();
        Map<String, Object> params = new HashMap<>(1);
        params.put("storeId", merchantId);
        // The id is sent as storeId.
        HttpUtil.post("store/getInfo", params, new ApiSubscriberCallBack<HttpResult<Merchant>>() {
            @Override
            public void onOk(HttpResult<Merchant> result) {
                closeDialog();
                if (result.isSuccess()) {
                    merchant = result.getData();
                    init();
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

    @Override
    protected LatLng getStartLatLng() {
        // Null when the app has no current location yet.
        if (StringUtils.isNotNull(SugarApp.getInstance().getCurrentLocation())) {
            return new LatLng(SugarApp.getInstance().getCurrentLocation()
                    .getLatitude(), SugarApp.getInstance().getCurrentLocation().getLongitude());
        }
        return null;
    }

    @Override
    protected LatLng getEndLatLng() {
        if (StringUtils.isNotNull(merchant)) {
            // Latitude first, then longitude, as the LatLng constructor expects.
            return new LatLng(merchant.getAddressLat(), merchant.getAddressLng());
        }
        return null;
    }

    @Override
    protected String getNaviStartAddress() {
        if (StringUtils.isNotNull(SugarApp.getInstance().getCurrentLocation())) {
            return SugarApp.getInstance().getCurrentLocation()
                    .getAddrStr();
        }
        return "";
    }

    @Override
    protected String getNaviEndAddress() {
        if (StringUtils.isNotNull(merchant)) {
            // The end address label uses the merchant's name, not the store name.
            return merchant.getName();
        }
        return "";
    }
}
