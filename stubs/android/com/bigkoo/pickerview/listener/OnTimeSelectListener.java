// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): the picked date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
