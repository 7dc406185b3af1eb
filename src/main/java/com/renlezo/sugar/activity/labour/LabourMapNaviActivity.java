/*
 * Shows a route from the user's current location to a labour entry's address and hands off to
 * Baidu navigation through BaseMapNaviActivity. The entry arrives as the "data" intent extra. The
 * four overridden getters give the base class its start and end points and addresses. If no
 * location is known, the start point and start address are null.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseMapNaviActivity;
import com.renlezo.sugar.bean.LabourMarket;

/**
 * 劳务地址地图导航
 */
public class LabourMapNaviActivity extends BaseMapNaviActivity {

    public static void open(BaseAppActivity activity, LabourMarket data) {
        Intent intent = new Intent(activity, LabourMapNaviActivity.class);
        // The LabourMarket is passed as an extra and read back with getIntentSerializable under
        // the same "data" key.
        intent.putExtra("data", data);
        activity.forward(intent);
    }

    private LabourMarket data;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "导航");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_labour_map_navi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (LabourMarket) getIntentSerializable("data");
        // An empty LabourMarket stands in when the extra is missing, so the getters below never
        // dereference null.
        if (StringUtils.isNull(data)) {
            data = new LabourMarket();
        }
        addTextViewByIdAndStr(R.id.tv_labour_address, data.getAddress());
        // data must be assigned before the route search, because getEndLatLng and
        // getNaviEndAddress read it.
        tryNaviRouteSearch();
    }

    public void onMapNaviBtnClick(View view) {
        openBaiduNavi();
    }

    @Override
    protected LatLng getStartLatLng() {
        // Returns null when no location has been obtained yet, leaving the base class without a
        // start point.
        if (StringUtils.isNull(SugarApp.getInstance().getCurrentLocation())) {
            return null;
        }
        return new LatLng(SugarApp.getInstance().getCurrentLocation().getLatitude(), SugarApp.getInstance().getCurrentLocation().getLongitude());
    }

    @Override
    protected LatLng getEndLatLng() {
        // Uses the entry's own coordinates, so an empty LabourMarket gives whatever its default
        // lat and lng are.
        return new LatLng(data.getLat(), data.getLng());
    }

    @Override
    protected String getNaviStartAddress() {
        if (StringUtils.isNull(SugarApp.getInstance().getCurrentLocation())) {
            return null;
        }
        return SugarApp.getInstance().getCurrentLocation().getAddrStr();
    }

    @Override
    protected String getNaviEndAddress() {
        return data.getAddress();
    }

}
