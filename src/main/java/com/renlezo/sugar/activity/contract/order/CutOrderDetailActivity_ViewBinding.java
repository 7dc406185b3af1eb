/*
 * Wires both expand buttons of CutOrderDetailActivity to its onBtnClick and undoes that wiring on
 * unbind.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CutOrderDetailActivity_ViewBinding implements Unbinder {

  private CutOrderDetailActivity target;

  private View transitOrderExpandBtn;
  private View weightOrderExpandBtn;

  /**
   * Binds against the activity's decor view, so the buttons must already be in the inflated
   * content.
   */
  public CutOrderDetailActivity_ViewBinding(CutOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CutOrderDetailActivity_ViewBinding(CutOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredView throws with a message naming onBtnClick if the layout lacks this id.
    transitOrderExpandBtn = Utils.findRequiredView(source, R.id.tv_cut_ticket_transit_order_expand_btn,
      "method 'onBtnClick'");
    transitOrderExpandBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    weightOrderExpandBtn = Utils.findRequiredView(source, R.id.tv_cut_ticket_weight_order_expand_btn,
      "method 'onBtnClick'");
    weightOrderExpandBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing the listeners drops the references the anonymous listeners
    // hold to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    transitOrderExpandBtn.setOnClickListener(null);
    transitOrderExpandBtn = null;
    weightOrderExpandBtn.setOnClickListener(null);
    weightOrderExpandBtn = null;
  }
}
