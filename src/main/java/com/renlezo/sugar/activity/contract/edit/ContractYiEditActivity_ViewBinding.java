/*
 * Binds ContractYiEditActivity's eight party B inputs and its bottom button from the layout, and
 * releases them again. The constructor resolves each view by id and sends button clicks through a
 * debouncing listener to onBtnClick. unbind nulls every field and detaches that listener, and it
 * refuses a second call.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractYiEditActivity_ViewBinding implements Unbinder {
  private ContractYiEditActivity target;

  private View tvBottomBtn;

  public ContractYiEditActivity_ViewBinding(ContractYiEditActivity target) {
    // The decor view serves as the lookup root, so the activity layout must be inflated before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ContractYiEditActivity_ViewBinding(final ContractYiEditActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id, or a view that is not an EditText, throws with the
    // field named in the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_name, "field 'etName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_idcard_no, "field 'etIdCardNo'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_user_name, "field 'etUserName'", EditText.class);
    target.etUserMobile = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_user_mobile, "field 'etUserMobile'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_address, "field 'etAddress'", EditText.class);
    target.etAgentUserName = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_agent_user_name, "field 'etAgentUserName'", EditText.class);
    target.etAgentUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_agent_user_phone, "field 'etAgentUserPhone'", EditText.class);
    target.etAgentUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_agent_user_address, "field 'etAgentUserAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtn = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onBtnClick applies its own
    // double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractYiEditActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCardNo = null;
    target.etUserName = null;
    target.etUserMobile = null;
    target.etAddress = null;
    target.etAgentUserName = null;
    target.etAgentUserPhone = null;
    target.etAgentUserAddress = null;

    // Only this view was given a listener, so only it needs detaching.
    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
