/*
 * Binds the layout_tab_container view into BaseLogisticsActivity.layoutTab, and clears the field
 * again on unbind. findRequiredViewAsType fails at bind time if that view is missing or is not a
 * LinearLayout.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class BaseLogisticsActivity_ViewBinding implements Unbinder {
    private BaseLogisticsActivity target;

    public BaseLogisticsActivity_ViewBinding(BaseLogisticsActivity target) {
        // With no source view given, lookups search the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public BaseLogisticsActivity_ViewBinding(BaseLogisticsActivity target, View source) {
        this.target = target;

        target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab_container, "field 'layoutTab'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseLogisticsActivity target = this.target;
        // The target is cleared first, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTab = null;
    }
}
