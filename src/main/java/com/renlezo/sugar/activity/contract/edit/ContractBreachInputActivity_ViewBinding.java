/*
 * Connects ContractBreachInputActivity to its layout. The constructor finds the five percentage
 * EditTexts and the bottom button in the given view tree, assigns them to the activity's fields
 * and routes button clicks to onBtnClick. unbind undoes this and may run only once per binding
 * object.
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

public class ContractBreachInputActivity_ViewBinding implements Unbinder {
  private ContractBreachInputActivity target;

  private View tvBottomBtnView;

  @UiThread
  public ContractBreachInputActivity_ViewBinding(ContractBreachInputActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractBreachInputActivity_ViewBinding(final ContractBreachInputActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field when the id is absent from the layout or the view is
    // not an EditText.
    target.etOverdue = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_overdue_price_percent, "field 'etOverdue'", EditText.class);
    target.etDelay = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_delay_price_percent, "field 'etDelay'", EditText.class);
    target.etSettlement = Utils.findRequiredViewAsType(source, R.id.et_contract_jia_settlement_price_percent, "field 'etSettlement'", EditText.class);
    target.etTransfer = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_transfer_percent, "field 'etTransfer'", EditText.class);
    target.etFell = Utils.findRequiredViewAsType(source, R.id.et_contract_yi_fell_price_percent, "field 'etFell'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // The debouncing listener ignores repeat clicks until the main thread has processed the first
    // one. This sits on top of the activity's own double-click check.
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
    ContractBreachInputActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOverdue = null;
    target.etDelay = null;
    target.etSettlement = null;
    target.etTransfer = null;
    target.etFell = null;

    // Removing the listener drops the button's reference to the activity held by the anonymous
    // listener.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
