/*
 * Injects the fragment's tab container and both filter text views. Taps on both filter layouts go
 * through debounced listeners into the single onBtnClick, which tells them apart by view id.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransportOrderListFragment_ViewBinding implements Unbinder {
  private TransportOrderListFragment target;

  private View view7f080263;

  private View view7f080264;

  /**
   * Only a constructor that takes a source view exists, so the caller supplies the fragment's
   * inflated root. Each required lookup throws if its id is missing from that layout.
   */
  public TransportOrderListFragment_ViewBinding(final TransportOrderListFragment target,
      View source) {
    this.target = target;

    View view;
    target.tabView = Utils.findRequiredView(source, R.id.layout_tab_container, "field 'tabView'");
    target.tvFilterItem0 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item0, "field 'tvFilterItem0'", TextView.class);
    target.tvFilterItem1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item1, "field 'tvFilterItem1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_filter_item0, "method 'onBtnClick'");
    view7f080263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter_item1, "method 'onBtnClick'");
    view7f080264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Nulls the fragment's three view fields and detaches both click listeners. A second call
   * throws, because target is cleared first.
   */
  @Override
  public void unbind() {
    TransportOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.tvFilterItem0 = null;
    target.tvFilterItem1 = null;

    view7f080263.setOnClickListener(null);
    view7f080263 = null;
    view7f080264.setOnClickListener(null);
    view7f080264 = null;
  }
}
