/*
 * Wires FeedbackActivity's content field and submit button: the field is found and assigned, and
 * the button gets a debouncing listener that forwards to onBtnClick. unbind reverses both steps
 * and may run only once.
 */
package com.renlezo.sugar.activity.user.sys;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View submitBtnView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'etContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_feedback_submit_btn, "method 'onBtnClick'");
    submitBtnView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, on top of the
    // XClickUtil check inside onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;

    // Removing the listener drops its reference to the captured activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
