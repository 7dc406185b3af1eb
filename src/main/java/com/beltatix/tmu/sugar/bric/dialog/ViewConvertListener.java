package com.beltatix.tmu.sugar.bric.dialog;

/**
 * Fills a dialog's views once its layout is inflated: set texts, wire buttons, and dismiss through
 * the dialog passed in.
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseSuperDialog dialog);
}
