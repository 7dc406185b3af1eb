/*
 * Connects FarmerAddActivity's six annotated fields and its single click method to views found
 * under a root view, and undoes that in unbind. Both the area row and the bottom button get
 * debouncing listeners that forward to onBtnClick, which tells them apart by view id. The click
 * views are kept in fields so unbind can detach their listeners.
 */
package com.renlezo.sugar.activity.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * 新增蔗农
 */
public class FarmerAddActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind uses that to refuse a second call.
   */
  private FarmerAddActivity target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View layoutFarmerAreaView;

  private View tvBottomBtnView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public FarmerAddActivity_ViewBinding(FarmerAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FarmerAddActivity_ViewBinding(final FarmerAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type. The quoted description names the
    // field in the error raised when it is missing.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_farmer_name, "field 'etUserName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_farmer_idcard_no, "field 'etIdCardNo'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_farmer_mobile, "field 'etMobile'", EditText.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_farmer_area, "field 'tvArea'", TextView.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_farmer_bank, "field 'etBank'", EditText.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_farmer_bank_account, "field 'etBankAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_farmer_area, "method 'onBtnClick'");
    layoutFarmerAreaView = view;
    // The debouncing listener filters near-simultaneous clicks before onBtnClick applies its own
    // double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FarmerAddActivity target = this.target;
    // A second unbind fails here, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure later in unbind still leaves the binding marked as
    // released.
    this.target = null;

    target.etUserName = null;
    target.etIdCardNo = null;
    target.etMobile = null;
    target.tvArea = null;
    target.etBank = null;
    target.etBankAccount = null;

    // Detaches the listeners, so the views no longer hold callbacks into the activity.
    layoutFarmerAreaView.setOnClickListener(null);
    layoutFarmerAreaView = null;
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
