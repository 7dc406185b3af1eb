/*
 * Binds MobileValidActivity's code input field and routes bottom-button clicks to its onBtnClick
 * through a debouncing listener. unbind clears the field and that listener once, and throws on a
 * second call.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;
import com.renlezo.sugar.widgets.CodeEditText;

public class MobileValidActivity_ViewBinding implements Unbinder {
  private MobileValidActivity target;

  /**
   * Kept so unbind can remove the listener, because the activity holds no field for this button.
   */
  private View bottomBtnView;

  public MobileValidActivity_ViewBinding(MobileValidActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileValidActivity_ViewBinding(final MobileValidActivity target, View source) {
    this.target = target;

    View view;
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_user_valid_number, "field 'etMobileNumber'", CodeEditText.class);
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
    MobileValidActivity target = this.target;
    // this.target is nulled right after this check, which is what makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobileNumber = null;

    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}
