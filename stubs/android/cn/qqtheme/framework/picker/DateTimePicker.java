// Stand-in for the AndroidPicker library (cn.qqtheme.framework): year / month / day wheels (or month / day)
// and, unless the time mode is NONE, 24-hour hour / minute wheels. Ranges bound each wheel at their ends;
// the picked values reach the listener as zero-padded strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker extends WheelPicker {
    public static final int NONE = -1;
    public static final int HOUR_24 = 3;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int MONTH_DAY = 2;

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    protected final int dateMode;
    protected final int timeMode;
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    protected int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    private String[] labels = {"年", "月", "日", "时", "分"};
    private boolean resetWhileWheel = true;
    private OnDateTimePickListener onDateTimePickListener;
    private NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public DateTimePicker(Activity activity, int timeMode) {
        this(activity, YEAR_MONTH_DAY, timeMode);
    }

    protected DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel, String hourLabel, String minuteLabel) {
        labels = new String[]{yearLabel, monthLabel, dayLabel, hourLabel, minuteLabel};
    }

    /** true: turning a wheel moves the wheels after it to their first item; false: they keep their value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    /** Called after a wheel turned: column 0 year, 1 month, 2 day, 3 hour, 4 minute. */
    protected void onWheeled(int column, int index, String item) {
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = newRow();
        // Only mode MONTH_DAY hides the year wheel here. Any other date mode shows year, month and
        // day, unlike the library's YEAR_MONTH mode, which drops the day wheel.
        if (dateMode != MONTH_DAY) {
            yearWheel = addWheel(row, "", labels[0]);
            yearWheel.setOnValueChangedListener((p, o, n) -> {
                selectedYear = startYear + n;
                refreshMonths(resetWhileWheel);
                onWheeled(0, n, String.valueOf(selectedYear));
            });
        }
        monthWheel = addWheel(row, "", labels[1]);
        monthWheel.setOnValueChangedListener((p, o, n) -> {
            selectedMonth = monthFrom() + n;
            refreshDays(resetWhileWheel);
            onWheeled(1, n, pad(selectedMonth));
        });
        dayWheel = addWheel(row, "", labels[2]);
        dayWheel.setOnValueChangedListener((p, o, n) -> {
            selectedDay = dayFrom() + n;
            onWheeled(2, n, pad(selectedDay));
        });
        // Any time mode other than NONE gives 24-hour wheels from 0 to 23 in this stub. The
        // library's HOUR_12 mode has no 12-hour form here.
        if (timeMode != NONE) {
            hourWheel = addWheel(row, "", labels[3]);
            hourWheel.setOnValueChangedListener((p, o, n) -> {
                selectedHour = startHour + n;
                refreshMinutes(resetWhileWheel);
                onWheeled(3, n, pad(selectedHour));
            });
            minuteWheel = addWheel(row, "", labels[4]);
            minuteWheel.setOnValueChangedListener((p, o, n) -> {
                selectedMinute = minuteFrom() + n;
                onWheeled(4, n, pad(selectedMinute));
            });
        }
        if (yearWheel != null) {
            selectedYear = clamp(selectedYear, startYear, endYear);
            setItems(yearWheel, numbers(startYear, endYear, false), selectedYear - startYear);
        }
        refreshMonths(false);
        if (hourWheel != null) {
            selectedHour = clamp(selectedHour, startHour, endHour);
            setItems(hourWheel, numbers(startHour, endHour, true), selectedHour - startHour);
            refreshMinutes(false);
        }
        return row;
    }

    private void refreshMonths(boolean reset) {
        int from = monthFrom(), to = monthTo();
        selectedMonth = reset ? from : clamp(selectedMonth, from, to);
        setItems(monthWheel, numbers(from, to, true), selectedMonth - from);
        refreshDays(reset);
    }

    private void refreshDays(boolean reset) {
        int from = dayFrom(), to = dayTo();
        selectedDay = reset ? from : clamp(selectedDay, from, to);
        setItems(dayWheel, numbers(from, to, true), selectedDay - from);
    }

    private void refreshMinutes(boolean reset) {
        int from = minuteFrom(), to = minuteTo();
        selectedMinute = reset ? from : clamp(selectedMinute, from, to);
        setItems(minuteWheel, numbers(from, to, true), selectedMinute - from);
    }

    private boolean atStartYear() {
        return dateMode != MONTH_DAY && selectedYear == startYear;
    }

    private boolean atEndYear() {
        return dateMode != MONTH_DAY && selectedYear == endYear;
    }

    private int monthFrom() {
        return atStartYear() ? startMonth : 1;
    }

    private int monthTo() {
        return atEndYear() ? endMonth : 12;
    }

    private int dayFrom() {
        return atStartYear() && selectedMonth == startMonth ? startDay : 1;
    }

    private int dayTo() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear, selectedMonth - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return atEndYear() && selectedMonth == endMonth ? Math.min(endDay, days) : days;
    }

    private int minuteFrom() {
        return selectedHour == startHour ? startMinute : 0;
    }

    private int minuteTo() {
        return selectedHour == endHour ? endMinute : 59;
    }

    private static int clamp(int value, int from, int to) {
        return Math.max(from, Math.min(to, value));
    }

    protected static String pad(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }

    private static String[] numbers(int from, int to, boolean padded) {
        String[] items = new String[Math.max(to - from + 1, 0)];
        for (int i = 0; i < items.length; i++) {
            items[i] = padded ? pad(from + i) : String.valueOf(from + i);
        }
        return items;
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener instanceof OnYearMonthDayTimePickListener) {
            ((OnYearMonthDayTimePickListener) onDateTimePickListener).onDateTimePicked(String.valueOf(selectedYear),
                    pad(selectedMonth), pad(selectedDay), pad(selectedHour), pad(selectedMinute));
        }
    }
}
