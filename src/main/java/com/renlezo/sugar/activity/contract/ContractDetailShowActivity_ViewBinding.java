/*
 * Connects ContractDetailShowActivity to its layout. It finds the return-reason text view and
 * stores it in the activity's field, and routes clicks on the two agent expand buttons and the
 * breach remark button to onBtnClick through debouncing listeners. unbind undoes all of this
 * exactly once.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractDetailShowActivity_ViewBinding implements Unbinder {
  private ContractDetailShowActivity target;

  private View view7f0804b4;

  private View view7f0804ec;

  private View view7f080492;

  public ContractDetailShowActivity_ViewBinding(ContractDetailShowActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ContractDetailShowActivity_ViewBinding(final ContractDetailShowActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a TextView; the quoted name appears in that error.
    target.tvReturnReason = Utils.findRequiredViewAsType(source, R.id.tv_contract_return_reason, "field 'tvReturnReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_contract_jia_agent_expand_btn, "method 'onBtnClick'");
    // Each view is kept in a field, so that unbind can detach its listener later.
    view7f0804b4 = view;
    // ButterKnife's debouncing listener drops a click that comes right after another, in addition
    // to the XClickUtil check inside onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_yi_agent_expand_btn, "method 'onBtnClick'");
    view7f0804ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_breach_remark_btn, "method 'onBtnClick'");
    view7f080492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContractDetailShowActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReturnReason = null;

    view7f0804b4.setOnClickListener(null);
    view7f0804b4 = null;
    view7f0804ec.setOnClickListener(null);
    view7f0804ec = null;
    view7f080492.setOnClickListener(null);
    view7f080492 = null;
  }
}
