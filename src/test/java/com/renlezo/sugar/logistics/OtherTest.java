package com.renlezo.sugar.logistics;

import android.content.Intent;

import com.renlezo.sugar.activity.common.MapNaviActivity;
import com.renlezo.sugar.activity.index.WeatherActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Screens nothing in the app opens; opened as their callers would (MapNaviActivity.open with a store id). */
public class OtherTest extends Steps {

    @Test
    public void merchantNavigationAndWeather() {
        signIn(FARMER);
        open(MapNaviActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapNaviActivity.class).putExtra("merchantId", "1"));
        until("the store fetched", () -> screenText().contains("宾州农资店"));
        open(WeatherActivity.class);
        until("the weather page", () -> screenText().contains("天气信息"));
    }
}
