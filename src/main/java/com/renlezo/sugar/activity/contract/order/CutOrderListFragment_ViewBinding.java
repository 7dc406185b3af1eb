/*
 * Fills the four filter views of CutOrderListFragment from the inflated layout and routes clicks
 * on the three filter tab layouts to onBtnClick. unbind reverses both.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CutOrderListFragment_ViewBinding implements Unbinder {

  /**
   * Non-null between construction and unbind. A null value marks the bindings as cleared.
   */
  private CutOrderListFragment target;

  private View filterItem0Layout;
  private View filterItem1Layout;
  private View filterItem2Layout;

  public CutOrderListFragment_ViewBinding(CutOrderListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing. The typed lookups also check that the view
    // is a TextView, and each message names the field.
    target.tabView = Utils.findRequiredView(source, R.id.layout_tab_container, "field 'tabView'");
    target.tvFilterItem0 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item0,
        "field 'tvFilterItem0'", TextView.class);
    target.tvFilterItem1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item1,
        "field 'tvFilterItem1'", TextView.class);
    target.tvFilterItem2 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item2,
        "field 'tvFilterItem2'", TextView.class);

    // The clickable areas are the tab layouts, not the text views inside them, so onBtnClick
    // receives the layout ids.
    filterItem0Layout = Utils.findRequiredView(source, R.id.layout_filter_item0,
        "method 'onBtnClick'");
    filterItem0Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    filterItem1Layout = Utils.findRequiredView(source, R.id.layout_filter_item1,
        "method 'onBtnClick'");
    filterItem1Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    filterItem2Layout = Utils.findRequiredView(source, R.id.layout_filter_item2,
        "method 'onBtnClick'");
    filterItem2Layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local copy so the fragment's fields can still be cleared after this.target is
    // nulled. A second call throws.
    CutOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields means the fragment no longer holds these views after unbind.
    target.tabView = null;
    target.tvFilterItem0 = null;
    target.tvFilterItem1 = null;
    target.tvFilterItem2 = null;

    // Removing the listeners drops their link back to the fragment.
    filterItem0Layout.setOnClickListener(null);
    filterItem0Layout = null;
    filterItem1Layout.setOnClickListener(null);
    filterItem1Layout = null;
    filterItem2Layout.setOnClickListener(null);
    filterItem2Layout = null;
  }
}
