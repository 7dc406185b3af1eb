/*
 * Attaches SubsidyTypeActivity's mRecyclerView to the recyclerview view, failing if the layout
 * lacks it, and sets the field back to null on unbind. The one-argument constructor searches the
 * window's decor view.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SubsidyTypeActivity_ViewBinding implements Unbinder {
    private SubsidyTypeActivity target;

    public SubsidyTypeActivity_ViewBinding(SubsidyTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubsidyTypeActivity_ViewBinding(SubsidyTypeActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SubsidyTypeActivity target = this.target;
        // unbind works only once; after target is cleared, a further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
