/*
 * Generated view binding that looks up the recycler view by id in the activity's decor view and
 * assigns it to mRecyclerView, throwing if the view is missing or of the wrong type; unbind clears
 * that field once and throws if called again.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class UserRoleActivity_ViewBinding implements Unbinder {
    private UserRoleActivity target;

    public UserRoleActivity_ViewBinding(UserRoleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserRoleActivity_ViewBinding(UserRoleActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserRoleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
