/*
 * Binds ContractYiInputActivity's name, ID card and mobile inputs and its bottom button, and
 * releases them. Construction looks up each view by id under the given root and sends button
 * clicks to onBtnClick. unbind clears these fields and the listener, and may run only once.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractYiInputActivity_ViewBinding implements Unbinder {
  private ContractYiInputActivity target;

  private View tvBottomBtn;

  public ContractYiInputActivity_ViewBinding(ContractYiInputActivity target) {
    // The window decor view is the root here, so binding must follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  public ContractYiInputActivity_ViewBinding(final ContractYiInputActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws at bind time instead of leaving a null
    // field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_name, "field 'etName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_idcard_no, "field 'etIdCardNo'", EditText.class);
    target.etUserMobile = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_user_mobile, "field 'etUserMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractYiInputActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCardNo = null;
    target.etUserMobile = null;

    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
