/*
 * Connects ContractJiaInputActivity to its layout. The constructor finds the eight party A
 * EditTexts and the bottom button in the given view tree, assigns them to the activity's fields
 * and sends button clicks to onBtnClick. unbind clears the fields and the listener and may run
 * only once.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractJiaInputActivity_ViewBinding implements Unbinder {
  private ContractJiaInputActivity target;

  private View tvBottomBtnView;

  @UiThread
  public ContractJiaInputActivity_ViewBinding(ContractJiaInputActivity target) {
    // The default root is the window's decor view, so this form needs the activity's content view
    // already in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractJiaInputActivity_ViewBinding(final ContractJiaInputActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the id is missing from the layout or is not
    // an EditText. A layout change must keep all eight ids.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_name, "field 'etName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_code, "field 'etCode'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_user_name, "field 'etUserName'", EditText.class);
    target.etUserMobile = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_user_mobile, "field 'etUserMobile'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_address, "field 'etAddress'", EditText.class);
    target.etAgentUserName = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_agent_user_name, "field 'etAgentUserName'", EditText.class);
    target.etAgentUserPhone = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_agent_user_phone, "field 'etAgentUserPhone'", EditText.class);
    target.etAgentUserAddress = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_agent_user_address, "field 'etAgentUserAddress'", EditText.class);
    // The message names the method, so a missing button id reports which click handler could not
    // be bound.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // Ignores a repeat click until the main thread has handled the first. The activity's own
    // fast-click check is applied after that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractJiaInputActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any code that touches them after unbind, such as a late network
    // callback, sees null views.
    target.etName = null;
    target.etCode = null;
    target.etUserName = null;
    target.etUserMobile = null;
    target.etAddress = null;
    target.etAgentUserName = null;
    target.etAgentUserPhone = null;
    target.etAgentUserAddress = null;

    // Detaches the listener so the button stops holding the activity through the anonymous
    // listener.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
