package com.beltatix.tmu.sugar.bric.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One row of an option picker: the text shown and the id kept in the picked view's tag.
 */
public class OptionPickBean implements IPickerViewData {

    private int id;
    private String text;

    public OptionPickBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
