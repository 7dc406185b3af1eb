// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): collects the settings of a
// TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        options.layoutRes = res;
        options.customListener = customListener;
        return this;
    }

    /**
     * Stored only: the stub ignores it and always shows a Dialog, whereas the library attaches a
     * non-dialog picker to this view.
     */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setGravity(int gravity) {
        options.gravity = gravity;
        return this;
    }

    public TimePickerBuilder setTitleText(String textTitle) {
        options.textTitle = textTitle;
        return this;
    }

    public TimePickerBuilder setSubmitText(String textSubmit) {
        options.textSubmit = textSubmit;
        return this;
    }

    public TimePickerBuilder setCancelText(String textCancel) {
        options.textCancel = textCancel;
        return this;
    }

    public TimePickerBuilder setTitleSize(int textSizeTitle) {
        options.titleSize = textSizeTitle;
        return this;
    }

    public TimePickerBuilder setTitleColor(int textColorTitle) {
        options.colorTitle = textColorTitle;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int textColorSubmit) {
        options.colorSubmit = textColorSubmit;
        return this;
    }

    public TimePickerBuilder setCancelColor(int textColorCancel) {
        options.colorCancel = textColorCancel;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int bgColorTitle) {
        options.colorTitleBg = bgColorTitle;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColorWheel) {
        options.colorBg = bgColorWheel;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /** true: the label stands once beside its wheel; false: after every item. */
    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        options.centerLabel = isCenterLabel;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
