/*
 * Wires ContractListFragment to its layout in the ButterKnife style. The constructor looks up each
 * required view by id, fills the fragment's fields, and routes clicks on the four filter cells
 * through debounced listeners to onBtnClick. The cell views are kept so that unbind can detach
 * their listeners; unbind also nulls the fragment's view fields, and calling it a second time
 * throws.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractListFragment_ViewBinding implements Unbinder {
  private ContractListFragment target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View layoutFilterItem0View;
  private View layoutFilterItem1View;
  private View layoutFilterItem2View;
  private View layoutFilterItem3View;

  public ContractListFragment_ViewBinding(final ContractListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time when the id is missing or the view has another
    // type; the string names the field in that error.
    target.tvFilterItem0 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item0, "field 'tvFilterItem0'", TextView.class);
    target.tvFilterItem1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item1, "field 'tvFilterItem1'", TextView.class);
    target.tvFilterItem2 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item2, "field 'tvFilterItem2'", TextView.class);
    target.tvFilterItem3 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item3, "field 'tvFilterItem3'", TextView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.layout_filter_item0, "method 'onBtnClick'");
    layoutFilterItem0View = view;
    // DebouncingOnClickListener ignores clicks that follow too soon after one it has passed on.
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
    view = Utils.findRequiredView(source, R.id.layout_filter_item3, "method 'onBtnClick'");
    layoutFilterItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractListFragment target = this.target;
    // target is set to null just below, so this guard makes a second unbind throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterItem0 = null;
    target.tvFilterItem1 = null;
    target.tvFilterItem2 = null;
    target.tvFilterItem3 = null;
    target.horizontalScrollView = null;

    // Removing the listeners means the views no longer hold a reference to the fragment.
    layoutFilterItem0View.setOnClickListener(null);
    layoutFilterItem0View = null;
    layoutFilterItem1View.setOnClickListener(null);
    layoutFilterItem1View = null;
    layoutFilterItem2View.setOnClickListener(null);
    layoutFilterItem2View = null;
    layoutFilterItem3View.setOnClickListener(null);
    layoutFilterItem3View = null;
  }
}
