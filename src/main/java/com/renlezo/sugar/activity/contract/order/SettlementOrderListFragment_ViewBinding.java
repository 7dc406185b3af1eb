/*
 * Connects SettlementOrderListFragment to its inflated layout. The constructor looks up the tab
 * container and both filter TextViews, and wires both filter boxes to the fragment's single
 * onBtnClick(), which then branches on the view id. Clicks pass through debouncing listeners.
 * unbind() clears the view fields, detaches both listeners and fails if it is called a second
 * time.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SettlementOrderListFragment_ViewBinding implements Unbinder {
  private SettlementOrderListFragment target;

  private View view7f080263;

  private View view7f080264;

  /**
   * The source is the fragment's inflated view, because a fragment has no window of its own to
   * search.
   */
  public SettlementOrderListFragment_ViewBinding(final SettlementOrderListFragment target,
      View source) {
    this.target = target;

    View view;
    target.tabView = Utils.findRequiredView(source, R.id.layout_tab_container, "field 'tabView'");
    target.tvFilterItem0 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item0, "field 'tvFilterItem0'", TextView.class);
    target.tvFilterItem1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item1, "field 'tvFilterItem1'", TextView.class);
    // Both filter boxes call the same method, so onBtnClick must switch on view.getId() to tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.layout_filter_item0, "method 'onBtnClick'");
    view7f080263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter_item1, "method 'onBtnClick'");
    view7f080264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettlementOrderListFragment target = this.target;
    // Calling unbind() a second time throws instead of silently touching views that have already
    // been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.tvFilterItem0 = null;
    target.tvFilterItem1 = null;

    // Removing the listeners stops later clicks on these retained views from reaching a fragment
    // whose views have been cleared.
    view7f080263.setOnClickListener(null);
    view7f080263 = null;
    view7f080264.setOnClickListener(null);
    view7f080264 = null;
  }
}
