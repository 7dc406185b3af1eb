/*
 * Binds FarmerProfileUpdateActivity's name and ID number fields and routes bottom button clicks to
 * onBtnClick, and unbind undoes both.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class FarmerProfileUpdateActivity_ViewBinding implements Unbinder {
  private FarmerProfileUpdateActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View tvBottomBtnView;

  public FarmerProfileUpdateActivity_ViewBinding(FarmerProfileUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FarmerProfileUpdateActivity_ViewBinding(final FarmerProfileUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_reg_name, "field 'etUserName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_idcard_no, "field 'etIdCardNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, before onBtnClick
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FarmerProfileUpdateActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etIdCardNo = null;

    // Removing the listener drops the button's reference to the activity through target.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
