/*
 * Finds the sliding tab layout and the view pager for CutDispatchIndexActivity and assigns them to
 * its fields; both views must exist, or findRequiredViewAsType fails. unbind nulls the fields, and
 * calling it a second time throws IllegalStateException.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;

public class CutDispatchIndexActivity_ViewBinding implements Unbinder {
  private CutDispatchIndexActivity target;

  public CutDispatchIndexActivity_ViewBinding(CutDispatchIndexActivity target) {
    // The one-argument form looks the views up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CutDispatchIndexActivity_ViewBinding(CutDispatchIndexActivity target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CutDispatchIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
