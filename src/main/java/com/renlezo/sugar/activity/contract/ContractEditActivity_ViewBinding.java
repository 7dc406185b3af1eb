/*
 * Connects ContractEditActivity's views to the layout. The constructor looks up the return-reason
 * text and fourteen buttons under a root view and keeps each button in its own field. It gives
 * each button a debouncing listener that calls target.onBtnClick with the clicked view. unbind
 * reverses this: it clears the activity's field, then each listener and its field. It nulls target
 * first, so a second call throws. The clicked view is the only thing that tells onBtnClick which
 * button fired.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * Binds tvReturnReason and routes the bottom button and the thirteen section buttons to onBtnClick,
 * keeping each view so unbind can detach its listener.
 */
public class ContractEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private ContractEditActivity target;

  /**
   * Kept only so unbind can remove this button's listener; each View field below serves the same
   * purpose for its own button.
   */
  private View tvBottomBtnView;

  /**
   * The set and seted fields come in pairs, one pair for each contract section, and both buttons
   * of a pair reach the same handler.
   */
  private View tvContractJiaSetBtnView;

  private View tvContractJiaSetedBtnView;

  private View tvContractYiSetBtnView;

  private View tvContractYiSetedBtnView;

  private View tvContractBasicSetBtnView;

  private View tvContractBasicSetedBtnView;

  private View tvContractLandSetBtnView;

  private View tvContractLandSetedBtnView;

  /**
   * The template download button has no seted partner, which makes the count of section buttons
   * odd.
   */
  private View tvContractTemplateDownloadBtnView;

  private View tvContractVarietiesSetBtnView;

  private View tvContractVarietiesSetedBtnView;

  private View tvContractBreachSetBtnView;

  private View tvContractBreachSetedBtnView;

  public ContractEditActivity_ViewBinding(ContractEditActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; findRequiredView throws IllegalStateException naming
   * the field or method when an id is absent, so a layout without one of these ids fails when it
   * is bound, not on a click.
   */
  public ContractEditActivity_ViewBinding(final ContractEditActivity target, View source) {
    this.target = target;

    // Reused for each lookup below; every result is copied into its own field before the next
    // lookup overwrites it.
    View view;
    // findRequiredViewAsType also casts the view and throws if the view at that id is not a
    // TextView.
    target.tvReturnReason = Utils.findRequiredViewAsType(source, R.id.tv_contract_return_reason, "field 'tvReturnReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // ButterKnife's DebouncingOnClickListener shares one flag across all its listeners, so two
    // buttons tapped together trigger only one onBtnClick until the main thread has handled the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // clicked is the tapped view, so onBtnClick receives the exact button that fired.
        target.onBtnClick(clicked);
      }
    });
    // The jia and yi buttons follow, each under a set and a seted id, bound exactly like the
    // bottom button.
    view = Utils.findRequiredView(source, R.id.tv_contract_jia_set_btn, "method 'onBtnClick'");
    tvContractJiaSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_jia_seted_btn, "method 'onBtnClick'");
    tvContractJiaSetedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_yi_set_btn, "method 'onBtnClick'");
    tvContractYiSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_yi_seted_btn, "method 'onBtnClick'");
    tvContractYiSetedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_basic_set_btn, "method 'onBtnClick'");
    tvContractBasicSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_basic_seted_btn, "method 'onBtnClick'");
    tvContractBasicSetedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_land_set_btn, "method 'onBtnClick'");
    tvContractLandSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_land_seted_btn, "method 'onBtnClick'");
    tvContractLandSetedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    // The template download button is bound like the others and reaches the same onBtnClick.
    view = Utils.findRequiredView(source, R.id.tv_contract_template_download_btn, "method 'onBtnClick'");
    tvContractTemplateDownloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_varieties_set_btn, "method 'onBtnClick'");
    tvContractVarietiesSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_varieties_seted_btn, "method 'onBtnClick'");
    tvContractVarietiesSetedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_breach_set_btn, "method 'onBtnClick'");
    tvContractBreachSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    // Last binding; an id added to the layout needs a field, a block here and a matching pair of
    // lines in unbind.
    view = Utils.findRequiredView(source, R.id.tv_contract_breach_seted_btn, "method 'onBtnClick'");
    tvContractBreachSetedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target has been nulled.
    ContractEditActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so a repeated call stops at the check above instead of clearing
    // the fields twice.
    this.target = null;

    // The activity's field no longer refers to the layout's view after unbind.
    target.tvReturnReason = null;

    // Dropping each listener releases the captured activity.
    tvBottomBtnView.setOnClickListener(null);
    // Each listener is removed before its field is nulled; the reverse order would throw
    // NullPointerException on the following setOnClickListener call.
    tvBottomBtnView = null;
    tvContractJiaSetBtnView.setOnClickListener(null);
    tvContractJiaSetBtnView = null;
    tvContractJiaSetedBtnView.setOnClickListener(null);
    tvContractJiaSetedBtnView = null;
    tvContractYiSetBtnView.setOnClickListener(null);
    tvContractYiSetBtnView = null;
    tvContractYiSetedBtnView.setOnClickListener(null);
    tvContractYiSetedBtnView = null;
    tvContractBasicSetBtnView.setOnClickListener(null);
    tvContractBasicSetBtnView = null;
    tvContractBasicSetedBtnView.setOnClickListener(null);
    tvContractBasicSetedBtnView = null;
    tvContractLandSetBtnView.setOnClickListener(null);
    tvContractLandSetBtnView = null;
    tvContractLandSetedBtnView.setOnClickListener(null);
    tvContractLandSetedBtnView = null;
    tvContractTemplateDownloadBtnView.setOnClickListener(null);
    tvContractTemplateDownloadBtnView = null;
    tvContractVarietiesSetBtnView.setOnClickListener(null);
    tvContractVarietiesSetBtnView = null;
    tvContractVarietiesSetedBtnView.setOnClickListener(null);
    tvContractVarietiesSetedBtnView = null;
    tvContractBreachSetBtnView.setOnClickListener(null);
    tvContractBreachSetBtnView = null;
    tvContractBreachSetedBtnView.setOnClickListener(null);
    // All fourteen buttons bound in the constructor are released by here; skipping one would leave
    // its listener holding the activity.
    tvContractBreachSetedBtnView = null;
  }
}
