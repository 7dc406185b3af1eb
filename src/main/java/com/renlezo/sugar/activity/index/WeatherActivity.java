/*
 * Shows a weather screen. On creation it asks for location permission and loads a fixed remote
 * image into the bound ImageView. When destroyed, it stops the app-wide location service.
 */
package com.renlezo.sugar.activity.index;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.beltatix.utils.GlideUtil;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;

public class WeatherActivity extends BaseAppActivity {

    @BindView(R.id.iv_weather)
    ImageView ivWeather;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void initNaviHeadView() {
        // The title text means "weather info" and goes into the shared navigation header view.
        addTextViewByIdAndStr(R.id.navi_title_txt,"天气信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLocationPermission();

        GlideUtil.loadImage(this,"http://pic.demo-host.example/app/tq.jpg",0,ivWeather);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is held by the application singleton rather than by this activity, so it has to
        // be stopped here when the screen goes away.
        SugarApp.getInstance().stopLocation();
    }
}
