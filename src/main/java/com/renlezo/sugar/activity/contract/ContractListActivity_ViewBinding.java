/*
 * Fills ContractListActivity's search box, tab strip and pager from a source view and routes the
 * bottom button's clicks to onBtnClick. unbind nulls the fields and detaches the click listener,
 * and may run only once.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;

public class ContractListActivity_ViewBinding implements Unbinder {
  private ContractListActivity target;

  /**
   * Kept only so unbind can remove the listener it set; the activity itself has no field for this
   * button.
   */
  private View tvBottomBtnView;

  /**
   * Uses the window's decor view, so the layout must already be set or the lookups throw.
   */
  public ContractListActivity_ViewBinding(ContractListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContractListActivity_ViewBinding(final ContractListActivity target, View source) {
    this.target = target;

    View view;
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etSearchKey'", EditText.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Only the view is looked up here, for its listener. The description names the method, and it
    // appears in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ContractListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchKey = null;
    target.slidingTabLayout = null;
    target.viewPager = null;

    // Dropping each listener releases the captured activity.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
