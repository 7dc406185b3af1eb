/*
 * Builds an ActionSheetRowPicker dialog in one static call from a title, a list of rows, a
 * preselected value and a selection listener.
 */
package com.renlezo.sugar.utils;

import android.content.Context;

import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.util.ArrayList;

public class Utils {
    public static void showSheetRowPicker(Context mContext, String title, ArrayList<ActionSheetRowPicker.ListItem> datas, Object selectObj, ActionSheetRowPicker.ActionSheetRowPickerListener listener) {
        new ActionSheetRowPicker.DialogBuilder(mContext)
                .setTitle(title)
                .addDatas(datas)
                .setSelectedValue(selectObj)
                .setActionSheetRowPickerListener(listener)
                .create();
    }
}
