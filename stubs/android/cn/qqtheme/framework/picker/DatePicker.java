// Stand-in for the AndroidPicker library (cn.qqtheme.framework): the date wheels of DateTimePicker without the
// time wheels, year / month / day or (mode 2) month / day.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker extends DateTimePicker {

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        super(activity, mode, NONE);
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        setDateRangeStart(startYear, startMonth, startDay);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        setDateRangeEnd(endYear, endMonth, endDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        setSelectedItem(year, month, day, 0, 0);
    }

    /** Month and day in mode 2 (MONTH_DAY), else year and month. */
    public void setSelectedItem(int first, int second) {
        if (dateMode == MONTH_DAY) {
            selectedMonth = first;
            selectedDay = second;
        } else {
            selectedYear = first;
            selectedMonth = second;
        }
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        setLabel(yearLabel, monthLabel, dayLabel, "", "");
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return pad(selectedMonth);
    }

    public String getSelectedDay() {
        return pad(selectedDay);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    @Override
    protected void onWheeled(int column, int index, String item) {
        if (onWheelListener == null) {
            return;
        }
        if (column == 0) {
            onWheelListener.onYearWheeled(index, item);
        } else if (column == 1) {
            onWheelListener.onMonthWheeled(index, item);
        } else if (column == 2) {
            onWheelListener.onDayWheeled(index, item);
        }
    }

    @Override
    protected void onSubmit() {
        // Only the year-month-day and month-day listeners are answered on submit. AndroidPicker
        // also has OnYearMonthPickListener for its year/month mode, and this stub does not declare
        // it. So a pick in that mode reaches no listener here, even though setSelectedItem(first,
        // second) stores a year and a month.
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } else if (onDatePickListener instanceof OnMonthDayPickListener) {
            ((OnMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedMonth(), getSelectedDay());
        }
    }
}
