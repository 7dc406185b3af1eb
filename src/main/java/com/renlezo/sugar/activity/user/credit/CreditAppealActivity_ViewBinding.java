/*
 * Binds CreditAppealActivity's appeal text field and routes its submit button to onBtnClick.
 * unbind clears both and may run only once.
 */
package com.renlezo.sugar.activity.user.credit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CreditAppealActivity_ViewBinding implements Unbinder {
  private CreditAppealActivity target;

  /**
   * Held so unbind can remove the submit button's listener.
   */
  private View view7f080464;

  public CreditAppealActivity_ViewBinding(CreditAppealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreditAppealActivity_ViewBinding(final CreditAppealActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the field or it is not an EditText, so etContent is non-null once
    // binding succeeds.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_appeal_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464 = view;
    // Clicks that come too soon after the previous one are dropped before onBtnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the activity's etContent can
    // still be cleared.
    CreditAppealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;

    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
