/*
 * Attaches the wv_publicity_content view to SubsidyPublicityDetailActivity's wbContent field and
 * clears it again on unbind. The one-argument constructor searches the activity window's decor
 * view.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltatix.widgets.NoScrollWebView;
import com.renlezo.sugar.R;

public class SubsidyPublicityDetailActivity_ViewBinding implements Unbinder {
    private SubsidyPublicityDetailActivity target;

    public SubsidyPublicityDetailActivity_ViewBinding(SubsidyPublicityDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubsidyPublicityDetailActivity_ViewBinding(SubsidyPublicityDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not found or the view has another type, so
        // the layout must contain this web view.
        target.wbContent = Utils.findRequiredViewAsType(source, R.id.wv_publicity_content, "field 'wbContent'", NoScrollWebView.class);
    }

    @Override
    public void unbind() {
        SubsidyPublicityDetailActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wbContent = null;
    }
}
