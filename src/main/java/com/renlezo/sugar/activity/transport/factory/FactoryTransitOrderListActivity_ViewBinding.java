/*
 * Wires FactoryTransitOrderListActivity to its layout. It looks up the two filter TextViews and
 * stores them in the activity's fields, then routes clicks on the two filter rows and the bottom
 * button to onBtnClick through DebouncingOnClickListener. The three clicked views are kept in
 * fields so that unbind can detach their listeners. unbind releases every reference and refuses a
 * second call.
 */
package com.renlezo.sugar.activity.transport.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class FactoryTransitOrderListActivity_ViewBinding implements Unbinder {
  private FactoryTransitOrderListActivity target;

  private View view7f080273;

  private View view7f080274;

  private View view7f080464;

  /**
   * Uses the window's decor view as the root in which all views are searched.
   */
  public FactoryTransitOrderListActivity_ViewBinding(FactoryTransitOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FactoryTransitOrderListActivity_ViewBinding(final FactoryTransitOrderListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing from the layout
    // or has the wrong type.
    target.tvFilterType = Utils.findRequiredViewAsType(source, R.id.tv_labour_filter_category, "field 'tvFilterType'", TextView.class);
    target.tvFilterSort = Utils.findRequiredViewAsType(source, R.id.tv_labour_filter_sort, "field 'tvFilterSort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_labour_filter_category, "method 'onBtnClick'");
    view7f080273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_labour_filter_sort, "method 'onBtnClick'");
    view7f080274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FactoryTransitOrderListActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterType = null;
    target.tvFilterSort = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back into the activity.
    view7f080273.setOnClickListener(null);
    view7f080273 = null;
    view7f080274.setOnClickListener(null);
    view7f080274 = null;
    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
