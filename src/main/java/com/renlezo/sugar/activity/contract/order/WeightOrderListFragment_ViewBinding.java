/*
 * Binds the weight-order list fragment's tab container and three filter labels to its fields, and
 * sends clicks on three filter layouts to the fragment's onBtnClick through debouncing listeners.
 * The constructor looks up every view at once and fails if a required view is absent. unbind
 * undoes this by nulling the fields and detaching the listeners held in the three layout fields.
 * unbind may run only once per binding; a second call throws because target has already been
 * cleared.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class WeightOrderListFragment_ViewBinding implements Unbinder {
  private WeightOrderListFragment target;

  /**
   * Kept only so unbind can detach the click listener, since the fragment holds no field for this
   * layout.
   */
  private View layoutFilterItem0View;

  private View layoutFilterItem1View;

  private View layoutFilterItem2View;

  public WeightOrderListFragment_ViewBinding(final WeightOrderListFragment target, View source) {
    this.target = target;

    View view;
    target.tabView = Utils.findRequiredView(source, R.id.layout_tab_container, "field 'tabView'");
    target.tvFilterItem0 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item0, "field 'tvFilterItem0'", TextView.class);
    target.tvFilterItem1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item1, "field 'tvFilterItem1'", TextView.class);
    target.tvFilterItem2 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item2, "field 'tvFilterItem2'", TextView.class);
    // All three filter layouts call the same handler, so onBtnClick has to tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.layout_filter_item0, "method 'onBtnClick'");
    layoutFilterItem0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter_item1, "method 'onBtnClick'");
    layoutFilterItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter_item2, "method 'onBtnClick'");
    layoutFilterItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeightOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.tvFilterItem0 = null;
    target.tvFilterItem1 = null;
    target.tvFilterItem2 = null;

    // Listeners are cleared before the references are dropped, because each anonymous listener
    // captures the fragment and would otherwise keep it reachable from the view.
    layoutFilterItem0View.setOnClickListener(null);
    layoutFilterItem0View = null;
    layoutFilterItem1View.setOnClickListener(null);
    layoutFilterItem1View = null;
    layoutFilterItem2View.setOnClickListener(null);
    layoutFilterItem2View = null;
  }
}
