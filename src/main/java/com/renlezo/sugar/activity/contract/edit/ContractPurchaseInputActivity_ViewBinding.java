/*
 * Binds ContractPurchaseInputActivity's three price inputs and its bottom button from the layout,
 * and undoes that binding. Construction looks up each view by id and routes button clicks to
 * onBtnClick. unbind clears the fields and the click listener, and may run only once.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractPurchaseInputActivity_ViewBinding implements Unbinder {
  private ContractPurchaseInputActivity target;

  private View tvBottomBtn;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  public ContractPurchaseInputActivity_ViewBinding(ContractPurchaseInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContractPurchaseInputActivity_ViewBinding(final ContractPurchaseInputActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not an EditText, so the layout and
    // the fields must stay in step.
    target.etCommonPrice = Utils.findRequiredViewAsType(source, R.id.et_contract_common_product_price, "field 'etCommonPrice'", EditText.class);
    target.etGoodPrice = Utils.findRequiredViewAsType(source, R.id.et_contract_good_product_price, "field 'etGoodPrice'", EditText.class);
    target.etKnockoutPrice = Utils.findRequiredViewAsType(source, R.id.et_contract_knockout_product_price, "field 'etKnockoutPrice'", EditText.class);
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
    ContractPurchaseInputActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCommonPrice = null;
    target.etGoodPrice = null;
    target.etKnockoutPrice = null;

    // The button is kept in tvBottomBtn only so its listener can be detached here.
    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
