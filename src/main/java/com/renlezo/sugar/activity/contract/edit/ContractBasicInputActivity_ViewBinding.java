/*
 * Connects ContractBasicInputActivity to its layout. Six view fields are looked up by id, and six
 * clickable views each get a listener that forwards to onBtnClick, which tells them apart by id.
 * The clickable views are kept so that unbind can detach their listeners; unbind also clears the
 * view fields and drops the target, so it can run only once.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractBasicInputActivity_ViewBinding implements Unbinder {
  private ContractBasicInputActivity target;

  /**
   * This field, like the five below it, is kept only so unbind can remove the listener.
   */
  private View layoutContractStartDate;

  private View layoutContractEndDate;

  private View layoutContractPressSeason;

  private View layoutContractRegion;

  private View layoutContractSignDate;

  private View tvBottomBtn;

  /**
   * Every lookup searches under the window's decor view, so the content view must be set first or
   * the required lookups fail.
   */
  public ContractBasicInputActivity_ViewBinding(ContractBasicInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContractBasicInputActivity_ViewBinding(final ContractBasicInputActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong class; the
    // quoted text names the field in that error.
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_contract_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_contract_end_date, "field 'tvEndDate'", TextView.class);
    target.tvPressSeason = Utils.findRequiredViewAsType(source, R.id.tv_contract_press_season, "field 'tvPressSeason'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_contract_region, "field 'tvAddress'", TextView.class);
    target.tvSignDate = Utils.findRequiredViewAsType(source, R.id.tv_contract_sign_date, "field 'tvSignDate'", TextView.class);
    target.etOtherRemark = Utils.findRequiredViewAsType(source, R.id.et_contract_other_remark, "field 'etOtherRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_contract_start_date, "method 'onBtnClick'");
    layoutContractStartDate = view;
    // After one click, DebouncingOnClickListener ignores clicks on any bound view until the main
    // thread re-enables them, and onBtnClick adds its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contract_end_date, "method 'onBtnClick'");
    layoutContractEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contract_press_season, "method 'onBtnClick'");
    layoutContractPressSeason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contract_region, "method 'onBtnClick'");
    layoutContractRegion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contract_sign_date, "method 'onBtnClick'");
    layoutContractSignDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    // The bottom button shares onBtnClick with the five picker rows, which handles it as the
    // submit action.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ContractBasicInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvPressSeason = null;
    target.tvAddress = null;
    target.tvSignDate = null;
    target.etOtherRemark = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // into the activity.
    layoutContractStartDate.setOnClickListener(null);
    layoutContractStartDate = null;
    layoutContractEndDate.setOnClickListener(null);
    layoutContractEndDate = null;
    layoutContractPressSeason.setOnClickListener(null);
    layoutContractPressSeason = null;
    layoutContractRegion.setOnClickListener(null);
    layoutContractRegion = null;
    layoutContractSignDate.setOnClickListener(null);
    layoutContractSignDate = null;
    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
