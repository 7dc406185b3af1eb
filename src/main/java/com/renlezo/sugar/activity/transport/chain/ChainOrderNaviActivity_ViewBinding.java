/*
 * Binds the two bottom buttons of ChainOrderNaviActivity to onBtnClick through debouncing
 * listeners, and keeps their views so unbind can remove the listeners. No activity fields are
 * assigned.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ChainOrderNaviActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, marking the bindings as cleared.
   */
  private ChainOrderNaviActivity target;

  private View leftBtnView;
  private View rightBtnView;

  public ChainOrderNaviActivity_ViewBinding(ChainOrderNaviActivity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChainOrderNaviActivity_ViewBinding(final ChainOrderNaviActivity target, View source) {
    this.target = target;

    View view;
    // Both ids must exist in activity_transit_order_navi, or findRequiredView throws while
    // binding.
    view = Utils.findRequiredView(source, R.id.tv_bottom_left_btn, "method 'onBtnClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_right_btn, "method 'onBtnClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A repeated unbind throws rather than touching listeners that have already been removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }

}
