/*
 * Binds ContractListNewActivity's search box, tab layout and pager fields and routes debounced
 * clicks on the bottom button to onBtnClick. unbind clears all of them and throws if called twice.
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

public class ContractListNewActivity_ViewBinding implements Unbinder {
  private ContractListNewActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View tvBottomBtnView;

  public ContractListNewActivity_ViewBinding(ContractListNewActivity target) {
    // For an activity, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ContractListNewActivity_ViewBinding(final ContractListNewActivity target, View source) {
    this.target = target;

    View view;
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etSearchKey'", EditText.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractListNewActivity target = this.target;
    // The target is cleared right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchKey = null;
    target.slidingTabLayout = null;
    target.viewPager = null;

    // Detaching the listener means the button no longer references the activity.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
