/*
 * Fills a container with one weather card built from a WeatherModel. The card shows the date,
 * lunar date, weekday, condition, temperature, temperature range and a condition icon. The
 * container is cleared on every call, so repeated calls replace the card rather than stacking
 * cards, and a null model leaves the container empty.
 */
package com.renlezo.sugar.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.bean.WeatherModel;

public class WeatherService {

    public static void setUpWeatherView(BaseActivity mActivity, RelativeLayout container, WeatherModel weatherModel) {
        container.removeAllViews();
        if (StringUtils.isNotNull(weatherModel)) {
            View weatherView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_weather, container, false);
            mActivity.addTextViewByIdAndStr(weatherView, R.id.tv_weather_date, weatherModel.getYmd());
            mActivity.addTextViewByIdAndStr(weatherView, R.id.tv_weather_nong_date, weatherModel.getLunarCalendar());
            mActivity.addTextViewByIdAndStr(weatherView, R.id.tv_weather_week, weatherModel.getWeek());
            mActivity.addTextViewByIdAndStr(weatherView, R.id.tv_weather_info, weatherModel.getType());
            mActivity.addTextViewByIdAndStr(weatherView, R.id.tv_weather_temperature, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(weatherModel.getWendu(), "℃"));
            // Strips the low and high label words from the range strings so only the values
            // remain. A missing side stays blank, so when both are missing the text is just "~".
            mActivity.addTextViewByIdAndStr(weatherView, R.id.tv_weather_temperature_range, String.format("%s~%s",
                    StringUtils.isNotEmpty(weatherModel.getLow()) ? weatherModel.getLow().replace("低温", "").trim() : "",
                    StringUtils.isNotEmpty(weatherModel.getHigh()) ? weatherModel.getHigh().replace("高温", "").trim() : ""));

            ImageView iv_weather = ViewFindUtils.find(weatherView, R.id.iv_weather_icon);
            // A null condition is mapped to an empty string, which makes getWeatherIcon return the
            // fallback icon.
            iv_weather.setImageResource(getWeatherIcon(weatherModel.getType() != null ? weatherModel.getType() : ""));

            container.addView(weatherView);
        }
    }

    /**
     * Tests substrings in a fixed order, and the first match wins. A text containing both the rain
     * and cloudy characters therefore gets the rain icon, and any text with no match, including an
     * empty one, gets the default icon.
     */
    private static int getWeatherIcon(String weatherType) {
        if (weatherType.contains("雨")) {
            return R.mipmap.icon_weather_yu;
        } else if (weatherType.contains("多云")) {
            return R.mipmap.icon_weather_yun;
        } else if (weatherType.contains("雪")) {
            return R.mipmap.icon_weather_xue;
        } else if (weatherType.contains("晴")) {
            return R.mipmap.icon_weather_qin;
        } else if (weatherType.contains("阴")) {
            return R.mipmap.icon_weather_yin;
        }
        // 其他
        return R.mipmap.icon_weather_wu;
    }
}
