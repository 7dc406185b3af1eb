/*
 * Turns timestamps into short relative-time labels: formatTime parses a text timestamp,
 * getInterval picks a label from the elapsed seconds, and getFormatTime prints absolute dates for
 * older times.
 */
package com.renlezo.sugar.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    /** 
    * 发表时间
    * @param time 发表时间
    */
    public static String formatTime(String time) {
        // Parses in the device's default time zone. On a parse failure, including null input, the
        // exception is caught and the input is returned unchanged.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            return getInterval(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getInterval(Date date) {// 可根据需要自行截取数据显示
        // Elapsed whole seconds; a future date gives a negative value, which is clamped to 0 and
        // shown as just now. Example: 7,200 s gives 2 hours, and 604,800 s reaches the day branch
        // first, giving 7 days.
        long time = new Date().getTime() - date.getTime();
        long t = time / 1000;
        if (t <= 0) {
            t = 0;
        }
        if(t == 0){
            return "刚刚";
        }else if (t < 30) {// 30秒内发布
            return t + "秒前";
        } else if (t >= 30 && t < 60) {// 30秒内--一分钟内
            return "半分钟前";
        } else if (t >= 60 && t < 3600) {// 1小时内
            return (t / 60) + "分钟前";
        } else if (t >= 3600 && t < 86400) {// 1小时--24小时内
            return (t / 60 / 60) + "小时前";
        } else if (t >= 86400 && t <= 604800) {// 24小时--七天内
            return (t / 60 / 60 / 24) + "天前";
        }else if (t <= 31536000 && t >= 604800) {// 7天后--365天内
        	
            return getFormatTime(date,"MM-dd HH:mm");//12-12 16:20
        } else if (t >= 31536000) {// 365天后
            return getFormatTime(date,"yyyy-MM-dd HH:mm");
        } else
            return "0";
    }

    public static String getFormatTime(Date date,String fatter){
        SimpleDateFormat format = new SimpleDateFormat(fatter);
        return format.format(date);
    }
}
