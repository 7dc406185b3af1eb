// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): the picker dialog, built in
// code: a header (the caller's layout, or cancel / title / submit) above a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    protected View submitView;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.colorBg);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            root.addView(buildTitleRow());
        }
        wheels = new LinearLayout(options.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Always a Dialog here: isDialog and decorView are never read, unlike the library, which
        // shows a non-dialog picker inside the decor view.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(options.colorBg));
            window.setGravity(options.gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildTitleRow() {
        int pad = dp(12);
        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(options.colorTitleBg);

        TextView cancel = new TextView(options.context);
        cancel.setText(options.textCancel);
        cancel.setTextColor(options.colorCancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        row.addView(cancel);

        TextView title = new TextView(options.context);
        title.setText(options.textTitle);
        title.setTextColor(options.colorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        title.setGravity(Gravity.CENTER);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView submit = new TextView(options.context);
        submit.setText(options.textSubmit);
        submit.setTextColor(options.colorSubmit);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        row.addView(submit);
        submitView = submit;
        return row;
    }

    /** Hands the wheels' current choice to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Adds one wheel column, with its label beside it when labels are centred. */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has no text colour or size setter below API 29, so there textColorCenter
        // and contentSize leave the wheel text as the platform draws it, and from 29 the colour
        // goes to every item rather than only the centre one as in the library.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentSize,
                    options.context.getResources().getDisplayMetrics()));
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (options.centerLabel && label != null && !label.isEmpty()) {
            TextView labelView = new TextView(options.context);
            labelView.setText(label);
            labelView.setTextColor(options.textColorCenter);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentSize);
            wheels.addView(labelView);
        }
        return wheel;
    }

    /** Gives the wheel these texts and selects index selected (kept in range). */
    protected void setItems(NumberPicker wheel, String[] items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.length - 1, 0));
        wheel.setDisplayedValues(items.length > 0 ? items : new String[]{""});
        wheel.setValue(Math.max(0, Math.min(selected, items.length - 1)));
        wheel.setWrapSelectorWheel(options.cyclic);
    }

    /** Item text with its label after it, unless labels are centred beside the wheel. */
    protected String withLabel(String text, String label) {
        return options.centerLabel || label == null ? text : text + label;
    }

    protected int dp(int value) {
        return Math.round(value * options.context.getResources().getDisplayMetrics().density);
    }
}
