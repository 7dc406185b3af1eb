/*
 * Binds IdCardValidActivity's code field and forwards clicks on the bottom button to onBtnClick;
 * unbind clears both and may run only once, a second call throwing IllegalStateException.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;
import com.renlezo.sugar.widgets.CodeEditText;

public class IdCardValidActivity_ViewBinding implements Unbinder {
  private IdCardValidActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View viewBottomBtn;

  public IdCardValidActivity_ViewBinding(IdCardValidActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdCardValidActivity_ViewBinding(final IdCardValidActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent from source or is not a CodeEditText.
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_user_valid_number, "field 'etIdCardNo'", CodeEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    viewBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardValidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Reached only after this.target is nulled, so a repeat call stops at the check above.
    target.etIdCardNo = null;

    viewBottomBtn.setOnClickListener(null);
    viewBottomBtn = null;
  }
}
