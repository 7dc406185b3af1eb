package com.beltatix.tmu.sugar.bric.dialog;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * The dialog the screens build: SuperDialog.init().setLayoutId(..).setConvertListener(..)
 * .show(fragmentManager). The listener fills the layout each time the view is created.
 */
public class SuperDialog extends BaseSuperDialog {

    private ViewConvertListener convertListener;

    public static SuperDialog init() {
        return new SuperDialog();
    }

    @Override
    public void convertView(ViewHolder holder, BaseSuperDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public SuperDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * A style resource for the dialog window, e.g. one that lifts it above the soft keyboard.
     */
    public SuperDialog setDialogStyle(@StyleRes int theme) {
        this.theme = theme;
        return this;
    }

    public SuperDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
