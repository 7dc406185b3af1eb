// Stand-in for the AndroidPicker library (cn.qqtheme.framework): the wheel settings the pickers share; the
// wheels are android.widget.NumberPicker columns.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.popup.ConfirmPopup;

public abstract class WheelPicker extends ConfirmPopup {
    protected int textColor = 0xFF333333;
    /** Kept for the callers; NumberPicker draws its own dividers. */
    protected int dividerColor = 0xFF83CDE6;
    protected boolean useWeight = true;
    protected int textPadding;
    protected boolean cycleDisable = true;

    protected WheelPicker(Activity activity) {
        super(activity);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    protected LinearLayout newRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    /** Adds a wheel to row, with prefix and suffix texts beside it when they are not empty. */
    protected NumberPicker addWheel(LinearLayout row, String prefix, String suffix) {
        addLabel(row, prefix);
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setPadding(textPadding, 0, textPadding, 0);
        // Text color reaches the wheel's numbers only on API 29 and later, because
        // NumberPicker.setTextColor exists only from API 29; on older devices the wheels keep the
        // system text color. In the library, the picker's own wheel view colors its items on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
        }
        row.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLabel(row, suffix);
        return wheel;
    }

    private void addLabel(LinearLayout row, String text) {
        if (text != null && !text.isEmpty()) {
            TextView label = new TextView(activity);
            label.setText(text);
            label.setTextColor(textColor);
            row.addView(label);
        }
    }

    /** Gives the wheel these texts and selects index selected (kept in range). */
    protected void setItems(NumberPicker wheel, String[] items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.length - 1, 0));
        wheel.setDisplayedValues(items.length > 0 ? items : new String[]{""});
        wheel.setValue(Math.max(0, Math.min(selected, items.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }
}
