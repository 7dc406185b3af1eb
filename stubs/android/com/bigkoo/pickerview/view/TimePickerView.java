// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): a date/time picker with a
// wheel for each of year, month, day, hour, minute, second that the type array turns on (1900 to 2100).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    /**
     * The range is fixed here, as the stub lacks the library's setRangDate, and fill clamps a
     * date's year to 1900..2100 before selecting it.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] columns = new NumberPicker[6];
    private Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            if (options.type.length > i && options.type[i]) {
                columns[i] = addWheel(options.labels[i]);
            }
        }
        NumberPicker.OnValueChangeListener refreshDays = (picker, oldVal, newVal) -> {
            if (columns[2] != null) setDays(columns[2].getValue() + 1);
        };
        if (columns[0] != null) columns[0].setOnValueChangedListener(refreshDays);
        if (columns[1] != null) columns[1].setOnValueChangedListener(refreshDays);
        fill();
    }

    /** null selects the current moment. */
    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        fill();
    }

    private void fill() {
        int year = Math.max(START_YEAR, Math.min(END_YEAR, date.get(Calendar.YEAR)));
        if (columns[0] != null) setItems(columns[0], range(START_YEAR, END_YEAR, 0), year - START_YEAR);
        if (columns[1] != null) setItems(columns[1], range(1, 12, 1), date.get(Calendar.MONTH));
        if (columns[2] != null) setDays(date.get(Calendar.DAY_OF_MONTH));
        if (columns[3] != null) setItems(columns[3], range(0, 23, 3), date.get(Calendar.HOUR_OF_DAY));
        if (columns[4] != null) setItems(columns[4], range(0, 59, 4), date.get(Calendar.MINUTE));
        if (columns[5] != null) setItems(columns[5], range(0, 59, 5), date.get(Calendar.SECOND));
    }

    /** The day wheel runs to the length of the month the year and month wheels show. */
    private void setDays(int day) {
        Calendar month = monthStart();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        setItems(columns[2], range(1, days, 2), Math.min(day, days) - 1);
    }

    private Calendar monthStart() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (columns[0] != null) c.set(Calendar.YEAR, START_YEAR + columns[0].getValue());
        if (columns[1] != null) c.set(Calendar.MONTH, columns[1].getValue());
        return c;
    }

    private String[] range(int from, int to, int labelIndex) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            String text = labelIndex == 0 ? String.valueOf(from + i) : String.format(Locale.ROOT, "%02d", from + i);
            items[i] = withLabel(text, options.labels[labelIndex]);
        }
        return items;
    }

    /** The date the wheels show; fields without a wheel keep the given date's values. */
    private Calendar picked() {
        Calendar c = monthStart();
        int day = columns[2] != null ? columns[2].getValue() + 1
                : Math.min(date.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < 6; i++) {
            if (columns[i] != null) c.set(FIELDS[i], columns[i].getValue());
        }
        return c;
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(picked().getTime(), submitView);
        }
    }
}
