/*
 * Binds SugarAdminProfileUpdateActivity's factory name label and its two input fields with
 * ButterKnife. Clicks on the factory row and the bottom button go through debouncing listeners to
 * onBtnClick. unbind clears the three fields and both listeners, and throws if called a second
 * time.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SugarAdminProfileUpdateActivity_ViewBinding implements Unbinder {
  private SugarAdminProfileUpdateActivity target;

  private View layoutRegFactoryView;
  private View tvBottomBtnView;

  public SugarAdminProfileUpdateActivity_ViewBinding(SugarAdminProfileUpdateActivity target) {
    // Binds against the window's decor view, so all five ids must exist in the activity's layout
    // or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public SugarAdminProfileUpdateActivity_ViewBinding(
      final SugarAdminProfileUpdateActivity target, View source) {
    this.target = target;

    // These three lookups also check the view's type, so a layout that uses another widget class
    // for one of these ids fails at bind time.
    target.tvFactoryName = Utils.findRequiredViewAsType(source, R.id.tv_reg_factory_name, "field 'tvFactoryName'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_reg_name, "field 'etUserName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_idcard_no, "field 'etIdCardNo'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_reg_factory, "method 'onBtnClick'");
    layoutRegFactoryView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, on top of the
    // XClickUtil check inside onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SugarAdminProfileUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvFactoryName = null;
    target.etUserName = null;
    target.etIdCardNo = null;

    // Detaching both listeners drops their references to the activity.
    layoutRegFactoryView.setOnClickListener(null);
    layoutRegFactoryView = null;
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
