/*
 * Looks up the search field, tab layout and pager by id and assigns them to the activity's fields.
 * unbind clears those fields and fails if it is called twice.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;

public class LabourListActivity_ViewBinding implements Unbinder {
  private LabourListActivity target;

  public LabourListActivity_ViewBinding(LabourListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabourListActivity_ViewBinding(LabourListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not the expected class, so a
    // layout mismatch fails at bind time.
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etSearchKey'", EditText.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Keeping a local copy lets the fields be cleared after this.target has been nulled.
    LabourListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchKey = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
