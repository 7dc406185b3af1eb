// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): collects the settings of an
// OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String textSubmit) {
        options.textSubmit = textSubmit;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String textCancel) {
        options.textCancel = textCancel;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String textTitle) {
        options.textTitle = textTitle;
        return this;
    }

    /** Text size of the cancel and submit buttons. */
    public OptionsPickerBuilder setSubCalSize(int textSizeSubmitCancel) {
        options.subCalSize = textSizeSubmitCancel;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int textSizeTitle) {
        options.titleSize = textSizeTitle;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        options.contentSize = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int textColorTitle) {
        options.colorTitle = textColorTitle;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorSubmit) {
        options.colorSubmit = textColorSubmit;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        options.colorCancel = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) {
        options.colorTitleBg = bgColorTitle;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColorWheel) {
        options.colorBg = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    /** The option selected when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        options.option1 = option1;
        return this;
    }

    /**
     * Stored only: no code in this stub reads it, while the library uses it to reset the linked
     * wheels when the first one changes.
     */
    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        options.restoreItem = isRestoreItem;
        return this;
    }

    /**
     * Stored only: no code in this stub reads it, whereas the library uses it to space the wheel's
     * items.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * Read by no code here: this stub always shows the picker in a Dialog, while the library
     * without it adds the picker to the activity's decor view.
     */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
