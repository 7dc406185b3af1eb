/*
 * Connects SearchActivity's search box, tab layout and pager fields to views found by id under a
 * root view, and the lookup fails if any of them is absent. unbind nulls all three fields and
 * marks the binding as spent, so a second call throws.
 */
package com.renlezo.sugar.activity.index.search;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Defaults the root to the window's decor view, which requires the activity's layout to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etSearchKey'", EditText.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.etSearchKey = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
