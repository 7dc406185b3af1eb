package com.renlezo.sugar.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WeatherModel  implements Serializable {
    // date: 日, ymd: 年月日, lunarCalendar: 农历日期, high: 最高温度, sunrise: 日升,
    // fx: 风向, week: 星期, low: 最低温度, fl: 风力, sunset: 日落, aqi: 空气质量,
    // wendu: 现在温度, notice: 提示
    private String date;
    private String ymd;
    private String lunarCalendar;
    private String high;
    private String sunrise;
    private String fx;
    private String week;
    private String low;
    private String fl;
    private String sunset;
    private String aqi;
    private String type;
    private String wendu;
    private String notice;

    /**
     * Every argument is a String taken in this order, so swapping two of them, such as high and
     * low, still compiles. No value is parsed or checked.
     */
    public WeatherModel(String date, String ymd, String lunarCalendar, String high, String sunrise, String fx, String week, String low, String fl, String sunset, String aqi, String type, String wendu, String notice) {
        this.date = date;
        this.ymd = ymd;
        this.lunarCalendar = lunarCalendar;
        this.high = high;
        this.sunrise = sunrise;
        this.fx = fx;
        this.week = week;
        this.low = low;
        this.fl = fl;
        this.sunset = sunset;
        this.aqi = aqi;
        this.type = type;
        this.wendu = wendu;
        this.notice = notice;
    }
}
