/*
 * Binds only TruckListActivity's bottom button, sending its debounced clicks to onBtnClick, which
 * opens the add screen. unbind detaches that listener and clears the reference, and a second call
 * throws IllegalStateException.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TruckListActivity_ViewBinding implements Unbinder {
  private TruckListActivity target;

  private View bottomBtnView;

  public TruckListActivity_ViewBinding(TruckListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TruckListActivity_ViewBinding(final TruckListActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails if the layout has no tv_bottom_btn. The quoted text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TruckListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}
