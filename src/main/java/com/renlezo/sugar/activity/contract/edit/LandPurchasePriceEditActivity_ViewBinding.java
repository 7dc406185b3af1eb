/*
 * Binds LandPurchasePriceEditActivity's price and remark inputs and its bottom button, and
 * releases them. The constructor resolves views under the root and forwards button clicks to
 * onBtnClick. unbind nulls the fields and detaches the listener, and it throws if called twice.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LandPurchasePriceEditActivity_ViewBinding implements Unbinder {
  private LandPurchasePriceEditActivity target;

  private View tvBottomBtn;

  public LandPurchasePriceEditActivity_ViewBinding(LandPurchasePriceEditActivity target) {
    // Uses the decor view as the lookup root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public LandPurchasePriceEditActivity_ViewBinding(final LandPurchasePriceEditActivity target,
      View source) {
    this.target = target;

    View view;
    // tv_land_code is not bound here; the activity sets its text by id itself.
    target.etPurchasePrice = Utils.findRequiredViewAsType(source, R.id.et_land_purchase_price, "field 'etPurchasePrice'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_land_purchase_price_remark, "field 'etRemark'", EditText.class);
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
    LandPurchasePriceEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPurchasePrice = null;
    target.etRemark = null;

    // Detaching the listener drops the listener's reference to the activity.
    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
