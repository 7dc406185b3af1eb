/*
 * Binds LoginActivity's phone, code, tips and checkbox fields and routes clicks on the send-code
 * and login views to onBtnClick, which tells them apart by id. unbind clears the fields and
 * detaches both listeners, and it throws IllegalStateException if it is called a second time.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * viewSendCode and viewLogin are kept only so unbind can remove their listeners; neither has a
   * field in the activity.
   */
  private View viewSendCode;

  private View viewLogin;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // These ids are written as raw numbers and must stay equal to the ones in LoginActivity's
    // annotations and onBtnClick, or the lookup throws or binds the wrong view.
    target.etPhone = Utils.findRequiredViewAsType(source, 2131231030, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, 2131231031, "field 'etVerifyCode'", EditText.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, 2131231497, "method 'onBtnClick'");
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131230850, "method 'onBtnClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran; the error is thrown before any view reference is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvTips = null;
    target.checkbox = null;

    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
