/*
 * Connects ContractDetailActivity to its layout. It finds the return-reason text and eleven
 * clickable views under a given root, sends every click to onBtnClick, and keeps each clickable
 * view so unbind can detach it. The one-argument constructor uses the activity's window decor view
 * as the root. Construction must come before unbind, and unbind may run only once.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * Holds the bindings for one activity instance, from construction until unbind.
 */
public class ContractDetailActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; the null check in unbind relies on this.
   */
  private ContractDetailActivity target;

  /**
   * Each view field below keeps a clicked view so unbind can remove its listener.
   */
  private View tvContractJiaDetailBtn;

  private View tvContractYiDetailBtn;

  private View tvContractBasicDetailBtn;

  private View tvContractLandDetailBtn;

  private View tvContractVarietiesDetailBtn;

  private View tvContractBreachDetailBtn;

  private View tvContractTemplateBtn;

  private View tvContractDownloadBtn;

  private View tvContractFileUploadBtn;

  private View tvBottomLeftBtn;

  private View tvBottomRightBtn;

  public ContractDetailActivity_ViewBinding(ContractDetailActivity target) {
    // Looks views up across the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ContractDetailActivity_ViewBinding(final ContractDetailActivity target, View source) {
    this.target = target;

    // A missing id fails here with a message naming the field or method, instead of surfacing
    // later as a null view.
    target.tvReturnReason = Utils.findRequiredViewAsType(source, R.id.tv_contract_return_reason, "field 'tvReturnReason'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_contract_jia_detail_btn, "method 'onBtnClick'");
    tvContractJiaDetailBtn = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled; onBtnClick adds its own per-view check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_yi_detail_btn, "method 'onBtnClick'");
    tvContractYiDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_basic_detail_btn, "method 'onBtnClick'");
    tvContractBasicDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_land_detail_btn, "method 'onBtnClick'");
    tvContractLandDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_varieties_detail_btn, "method 'onBtnClick'");
    tvContractVarietiesDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_breach_detail_btn, "method 'onBtnClick'");
    tvContractBreachDetailBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_template_btn, "method 'onBtnClick'");
    tvContractTemplateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_download_btn, "method 'onBtnClick'");
    tvContractDownloadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_file_upload_btn, "method 'onBtnClick'");
    tvContractFileUploadBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    // The bottom-left button is wired too, although onBtnClick has no branch for it.
    view = Utils.findRequiredView(source, R.id.tv_bottom_left_btn, "method 'onBtnClick'");
    tvBottomLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_right_btn, "method 'onBtnClick'");
    tvBottomRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ContractDetailActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReturnReason = null;

    // Clearing each listener releases the reference it holds to the activity.
    tvContractJiaDetailBtn.setOnClickListener(null);
    tvContractJiaDetailBtn = null;
    tvContractYiDetailBtn.setOnClickListener(null);
    tvContractYiDetailBtn = null;
    tvContractBasicDetailBtn.setOnClickListener(null);
    tvContractBasicDetailBtn = null;
    tvContractLandDetailBtn.setOnClickListener(null);
    tvContractLandDetailBtn = null;
    tvContractVarietiesDetailBtn.setOnClickListener(null);
    tvContractVarietiesDetailBtn = null;
    tvContractBreachDetailBtn.setOnClickListener(null);
    tvContractBreachDetailBtn = null;
    tvContractTemplateBtn.setOnClickListener(null);
    tvContractTemplateBtn = null;
    tvContractDownloadBtn.setOnClickListener(null);
    tvContractDownloadBtn = null;
    tvContractFileUploadBtn.setOnClickListener(null);
    tvContractFileUploadBtn = null;
    tvBottomLeftBtn.setOnClickListener(null);
    tvBottomLeftBtn = null;
    tvBottomRightBtn.setOnClickListener(null);
    tvBottomRightBtn = null;
  }
}
