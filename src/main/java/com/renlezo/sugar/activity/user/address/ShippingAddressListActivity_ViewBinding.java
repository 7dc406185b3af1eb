/*
 * Wires the layout's bottom button to ShippingAddressListActivity.onBtnClick and undoes that
 * wiring in unbind, which may run only once.
 */
package com.renlezo.sugar.activity.user.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ShippingAddressListActivity_ViewBinding implements Unbinder {
  private ShippingAddressListActivity target;

  /**
   * Holds the button so unbind can detach its listener without looking the view up again.
   */
  private View view7f080464;

  public ShippingAddressListActivity_ViewBinding(ShippingAddressListActivity target) {
    // Without an explicit root, views are found under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShippingAddressListActivity_ViewBinding(final ShippingAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the target
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464 = view;
    // The debouncing listener drops clicks that arrive too soon after an earlier one before it
    // forwards to onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
