/*
 * Shows bottom-sheet wheel pickers for a date, a year-month, a month-day, a date with time, or one
 * item from a list, each built on a cn.qqtheme picker and styled much alike. Each date method
 * turns the caller's time string into the initial wheel position, using the current date or the
 * picker's own default when the string is missing or unusable. On confirm it joins the chosen
 * values into a dash-separated string for its listener interface. Every call creates and shows a
 * new picker, so no state is shared between calls.
 */
package com.beltatix.utils;

import android.app.Activity;
import android.view.Gravity;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.DoublePicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.beltatix.tools.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部弹出的滚轮选择器
 */
public class WheelPicker {
    //-----------------------日期选择-----------------------

    /**
     * 日期选择
     */
    public interface DatePickListener {

        /**
         * Receives the picker's year, month and day values joined by dashes.
         */
        void onDatePicked(String date);
    }

    /**
     * Opens a year-month-day picker preselected from time in yyyy-MM-dd form; the submitText
     * argument labels the cancel button, while the confirm button uses the action_confirm string.
     */
    public static void showDatePicker(Activity activity, String submitText, final DatePickListener listener, String time) {
        DatePicker picker = new DatePicker(activity);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(activity, 10));
        picker.setRangeStart(1970, 1, 1);
        picker.setRangeEnd(2100, 12, 31);
        picker.setCancelText(submitText);
        picker.setSubmitText(activity.getString(R.string.action_confirm));
        picker.setTopLineVisible(false); // 去掉顶部颜色线
        picker.setCancelTextSize(16);
        picker.setSubmitTextSize(16); // 确认按钮和取消按钮的字体大小
        picker.setHeight(AppUtil.dip2px(activity, 240));
        picker.setTextColor(activity.getResources().getColor(R.color.darkgray));
        picker.setTopLineColor(activity.getResources().getColor(R.color.transparent));
        picker.setDividerColor(activity.getResources().getColor(R.color.divider_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        picker.setLabel("", "", "");
        Date date;
        try {
            // Any parse failure, including a null or differently shaped time, is caught and falls
            // back to now; the parser is lenient by default, so a month of 13 rolls over into the
            // next year instead of failing.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
        }
        catch (Exception ex) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1: a parsed month 07 comes back as 6 and is
        // selected as 7 on the wheel.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setResetWhileWheel(false);
        // The cast tells the lambda which of the picker's listener interfaces it implements; the
        // result is built by plain concatenation, so no padding is added here.
        picker.setOnDatePickListener((DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
            if (listener != null) {
                listener.onDatePicked(year + "-" + month + "-" + day);
            }
        });
        // While the wheels turn, the title shows the tentative date: the moved wheel supplies its
        // new text and the other two parts come from the picker's current selection.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    //-----------------------月份选择-----------------------

    /**
     * 月份选择
     */
    public interface MonthPickListener {
        void onMonthPicked(String date);
    }

    /**
     * 选择月
     */
    public static void showMonthPicker(Activity activity, String submitText, final MonthPickListener listener, String time) {
        // Year choices run from 2019 up to the current year, so the list grows by one each new
        // year.
        List<String> data = new ArrayList<>();
        String[] dateArray;
        // A non-blank time is read as year-month: only the first two dash-separated parts are
        // used, and both must be numeric or Integer.valueOf throws.
        if (org.apache.commons.lang.StringUtils.isNotBlank(time)) {
            dateArray = time.split("-");
        }
        else {
            dateArray = null;
        }
        Calendar calendar = Calendar.getInstance();
        // Without a usable time, the current year and month (Calendar.MONTH plus 1) are
        // preselected.
        final int year = dateArray != null ? Integer.valueOf(dateArray[0]) : calendar.get(Calendar.YEAR);
        final int month = dateArray != null ? Integer.valueOf(dateArray[1]) : calendar.get(Calendar.MONTH) + 1;
        int selectedYearIndex = 0;
        // selectedYearIndex counts the listed years below the target year, which equals the
        // target's position: a year of 2021 gives index 2 because 2019 and 2020 come before it,
        // and a year before 2019 gives 0.
        for (int i = 2019, maxYear = Calendar.getInstance().get(Calendar.YEAR); i <= maxYear; i++) {
            data.add(String.valueOf(i));
            if (i < year) {
                selectedYearIndex++;
            }
        }
        List<String> months = new ArrayList<>();
        int selectedMonthIndex = 0;
        for (int i = 1; i <= 12; i++) {
            // Months below 10 get a leading zero, so the wheel and the result read 01 to 12.
            if (i < 10) {
                months.add(String.format("0%d", i));
            }
            else {
                months.add(String.valueOf(i));
            }
            // As with years, counting months below the target gives its zero-based index: month 3
            // yields 2.
            if (i < month) {
                selectedMonthIndex++;
            }
        }
        DoublePicker picker = new DoublePicker(activity, data, months);
        picker.setTopLineVisible(false);
        // submitText again labels the cancel button; the confirm label is left at the picker's
        // default in this method.
        picker.setCancelText(submitText);
        picker.setCancelTextSize(16);
        picker.setSubmitTextSize(16); // 确认按钮和取消按钮的字体大小
        picker.setHeight(AppUtil.dip2px(activity, 240));
        picker.setTextColor(activity.getResources().getColor(R.color.darkgray));
        picker.setTopLineColor(activity.getResources().getColor(R.color.transparent));
        picker.setDividerColor(activity.getResources().getColor(R.color.divider_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        picker.setSelectedIndex(selectedYearIndex, selectedMonthIndex);
        picker.setSecondLabel("", "");
        // Indexes from the two wheels map back into the same lists that are shown, so picking the
        // first year and third month returns 2019-03.
        picker.setOnPickListener((yearIndex, monthIndex) -> {
            if (listener != null) {
                listener.onMonthPicked(String.format("%s-%s", data.get(yearIndex), months.get(monthIndex)));
            }
        });
        picker.show();
    }


    //-----------------------日和月选择-----------------------

    public static void showMonthDayPicker(Activity activity, String submitText, final MonthPickListener listener, String time) {
        // The picker is built with mode 2 and answers through the month-day listener below, so
        // only month and day are picked and returned, through MonthPickListener.
        DatePicker picker = new DatePicker(activity, 2);
        picker.setUseWeight(false);
        picker.setTextPadding(ConvertUtils.toPx(activity, 15));
        picker.setGravity(Gravity.BOTTOM);
        // Here time is read as month-day: the first two dash-separated parts become month and day,
        // and parseInt throws if either is not a number; an empty time or one without a dash skips
        // preselection.
        if (StringUtils.isNotEmpty(time) && time.contains("-")) {
            String[] items = time.split("-");
            picker.setSelectedItem(Integer.parseInt(items[0]), Integer.parseInt(items[1]));
        }
        picker.setCancelText(submitText);
        picker.setSubmitText(activity.getString(R.string.action_confirm));
        picker.setTopLineVisible(false); // 去掉顶部颜色线
        picker.setCancelTextSize(16);
        picker.setSubmitTextSize(16); // 确认按钮和取消按钮的字体大小
        picker.setHeight(AppUtil.dip2px(activity, 240));
        picker.setTextColor(activity.getResources().getColor(R.color.darkgray));
        picker.setDividerColor(activity.getResources().getColor(R.color.divider_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        picker.setLabel("", "", "");
        // Month and day are joined through %s, so the result shows the values exactly as the
        // picker passes them.
        picker.setOnDatePickListener((DatePicker.OnMonthDayPickListener) (month, day) -> {
            if (listener != null) {
                listener.onMonthPicked(String.format("%s-%s", month, day));
            }
        });
        picker.show();
    }


    //-----------------------日期+时间选择-----------------------

    /**
     * 日期+时间选择
     */
    public interface DateTimePickListener {
        void onDateTimePicked(String date);
    }

    /**
     * Opens a date-and-time picker with the same 1970 to 2100 date range as showDatePicker; the
     * initial value comes from time in yyyy-MM-dd HH:mm form.
     */
    public static void showDateTimePicker(Activity activity, String submitText, DateTimePickListener listener, String time) {
        DateTimePicker picker = new DateTimePicker(activity, 3);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(activity, 10));
        picker.setDateRangeStart(1970, 1, 1);
        picker.setDateRangeEnd(2100, 12, 31);
        picker.setTimeRangeStart(0, 1);
        picker.setTimeRangeEnd(23, 59);
        picker.setCancelText(submitText);
        picker.setCancelTextSize(16);
        picker.setSubmitTextSize(16); // 确认按钮和取消按钮的字体大小
        picker.setHeight(AppUtil.dip2px(activity, 240));
        picker.setSubmitText(activity.getString(R.string.action_confirm));
        picker.setTopLineVisible(false); // 去掉顶部颜色线
        picker.setTextColor(activity.getResources().getColor(R.color.darkgray));
        picker.setTopLineColor(activity.getResources().getColor(R.color.transparent));
        picker.setDividerColor(activity.getResources().getColor(R.color.divider_color));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        picker.setLabel("", "", "", "", "");
        Date date;
        try {
            // This pattern needs both date and time, so a date-only string fails here and the
            // picker opens at the current moment instead.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        }
        catch (Exception ex) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY gives the 24-hour value 0 to 23, matching the HH pattern; MONTH again needs
        // +1.
        picker.setSelectedItem(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        picker.setResetWhileWheel(false);
        // The listener is called only when non-null, with year-month-day hour:minute assembled
        // from the picker's values without reformatting.
        picker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year, month, day, hour, minute) -> {
            if (listener != null) {
                listener.onDateTimePicked(String.format("%s-%s-%s %s:%s", year, month, day, hour, minute));
            }
        });
        picker.show();
    }

    //-----------------------单选对象选择-----------------------

    /**
     *
     * @param <T>
     * @param activity activity
     * @param titleText  标题
     * @param itemList   选择项对象列表
     * @param selected   先前设置的项
     */
    public static <T> void showObjectPicker(Activity activity, String titleText, List<T> itemList, Object selected, SinglePicker.OnItemPickListener<T> listener) {
        // The caller's list is handed to a single-wheel picker, and the listener passed in is
        // attached as is, so the chosen item object reaches the caller.
        SinglePicker<T> picker = new SinglePicker<>(activity, itemList);
        picker.setCanceledOnTouchOutside(true);
        // selected is cast to T without a check, so it should be an element of the same type as
        // the list; null skips preselection.
        if (selected != null) {
            picker.setSelectedItem((T) selected);
        }
        picker.setTopLineVisible(false);
        picker.setTextColor(activity.getResources().getColor(R.color.darkgray));
        picker.setTopLineColor(activity.getResources().getColor(R.color.transparent));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.darkgray));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        // Unlike the date methods, this one takes fixed cancel and confirm labels from string
        // resources and shows titleText as the title.
        picker.setCancelText(activity.getString(R.string.action_cancel));
        picker.setSubmitText(activity.getString(R.string.action_confirm));
        // Cycling is disabled, so the wheel stops at the first and last items instead of wrapping
        // around.
        picker.setCycleDisable(true);
        picker.setTitleText(titleText);
        picker.setOnItemPickListener(listener);
        picker.show();
    }
}
