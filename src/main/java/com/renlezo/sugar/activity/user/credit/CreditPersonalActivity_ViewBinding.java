/*
 * Wires CreditPersonalActivity's refresh button to onBtnClick through a debouncing listener and
 * removes it in unbind, which may run only once.
 */
package com.renlezo.sugar.activity.user.credit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CreditPersonalActivity_ViewBinding implements Unbinder {
  private CreditPersonalActivity target;

  /**
   * Held so unbind can clear the refresh button's listener.
   */
  private View view7f080504;

  public CreditPersonalActivity_ViewBinding(CreditPersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreditPersonalActivity_ViewBinding(final CreditPersonalActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the refresh button is missing from the layout, naming onBtnClick in the message.
    view = Utils.findRequiredView(source, R.id.tv_credit_refresh_btn, "method 'onBtnClick'");
    view7f080504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws because target was already cleared.
    target = null;

    view7f080504.setOnClickListener(null);
    view7f080504 = null;
  }
}
