/*
 * Attaches the activity's tab strip and view pager fields to their views by id, and detaches them
 * again on unbind.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;

public class LabourApplyListActivity_ViewBinding implements Unbinder {
  private LabourApplyListActivity target;

  public LabourApplyListActivity_ViewBinding(LabourApplyListActivity target) {
    // With no source view given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LabourApplyListActivity_ViewBinding(LabourApplyListActivity target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LabourApplyListActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
