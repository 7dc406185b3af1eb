/*
 * Title-value section entry whose item type is read from its own type field, so instances of one
 * class can report different item types.
 */
package com.renlezo.sugar.bean.mediate;

import com.renlezo.sugar.bean.BaseSectionMode;

import lombok.Data;

@Data
public class MediateKeyValue extends BaseSectionMode {
    private String title;
    private Object value;
    private Integer status;
    /**
     * The default of 1 holds for the two- and three-argument constructors, which never set type.
     */
    private int type = 1;

    public MediateKeyValue(String title, Object value, Integer status, int type) {
        this.title = title;
        this.value = value;
        this.status = status;
        this.type = type;
    }

    /**
     * Status stays null here.
     */
    public MediateKeyValue(String title, Object value) {
        this.title = title;
        this.value = value;
    }

    public MediateKeyValue(String title, Object value, int status) {
        this.title = title;
        this.value = value;
        this.status = status;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
