// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): the settings the builders
// collect for a picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public int layoutRes;
    public CustomListener customListener;
    /** Kept for the callers; the stand-in always shows the picker in a dialog. */
    public ViewGroup decorView;
    public boolean isDialog;
    public int gravity = Gravity.BOTTOM;

    public String textTitle = "";
    public String textSubmit = "确定";
    public String textCancel = "取消";
    public int titleSize = 18;
    public int subCalSize = 17;
    public int contentSize = 18;
    public int colorTitle = Color.BLACK;
    public int colorSubmit = 0xFF057DFF;
    public int colorCancel = 0xFF057DFF;
    public int colorTitleBg = 0xFFF5F5F5;
    public int colorBg = Color.WHITE;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean outSideCancelable = true;

    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public boolean cyclic;
    public boolean centerLabel = true;

    public int option1;
    /** Kept for the callers; NumberPicker wheels have their own spacing. */
    public boolean restoreItem;
    public float lineSpacingMultiplier = 1.6f;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
