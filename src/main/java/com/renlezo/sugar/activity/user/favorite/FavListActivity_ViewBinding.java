/*
 * Fills FavListActivity's tab layout and pager fields from its view tree, and clears them again on
 * unbind.
 */
package com.renlezo.sugar.activity.user.favorite;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;

public class FavListActivity_ViewBinding implements Unbinder {
    private FavListActivity target;

    public FavListActivity_ViewBinding(FavListActivity target) {
        // Without an explicit root, views are searched from the window's decor view, so the
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public FavListActivity_ViewBinding(FavListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class.
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FavListActivity target = this.target;
        // Unbinding twice throws; on the first call both activity fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingTabLayout = null;
        target.viewPager = null;
    }
}
