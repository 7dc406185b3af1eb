/*
 * Fills CancelAccountActivity's agreement check box from a source view, by default the window's
 * decor view, and wires the bottom button to onBtnClick; unbind clears both and throws if called
 * twice.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * Binds the agreement box and sends the bottom button's clicks to onBtnClick.
 */
public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  /**
   * Held so unbind can detach the listener; the button itself is not stored on the activity.
   */
  private View tvBottomBtnView;

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelAccountActivity_ViewBinding(final CancelAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or that view is not a CheckBox.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_cancel_account_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not call onBtnClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CancelAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAgree = null;

    // Dropping each listener releases the captured activity.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
