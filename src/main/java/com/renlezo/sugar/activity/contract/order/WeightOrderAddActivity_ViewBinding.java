/*
 * Connects WeightOrderAddActivity's views to its fields and sends clicks on four views to its
 * onBtnClick, then undoes all of this on unbind. The constructor finds each view by id inside
 * source and fails at once if one is missing or has the wrong type. The clickable views are also
 * kept in this class's own fields so that unbind can remove their listeners later. unbind may run
 * only once, because it clears target and a second call finds it null and throws.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class WeightOrderAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks that the bindings are already
   * released.
   */
  private WeightOrderAddActivity target;

  /**
   * This field and the next three keep the clickable views only so that unbind can remove their
   * listeners; the target activity does not store them.
   */
  private View view7f0802c5;

  private View view7f0802c6;

  private View view7f0802c3;

  private View view7f080464;

  public WeightOrderAddActivity_ViewBinding(WeightOrderAddActivity target) {
    // Searches the window's decor view, so any view in the activity's whole view tree can be found
    // by its id.
    this(target, target.getWindow().getDecorView());
  }

  public WeightOrderAddActivity_ViewBinding(final WeightOrderAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not of the given class;
    // the quoted text names the field in that error.
    target.etVarieties = Utils.findRequiredViewAsType(source, R.id.et_weight_order_varieties, "field 'etVarieties'", EditText.class);
    target.tvHeavyTime = Utils.findRequiredViewAsType(source, R.id.tv_weight_order_heavy_time, "field 'tvHeavyTime'", TextView.class);
    target.etHeavyUser = Utils.findRequiredViewAsType(source, R.id.et_weight_order_heavy_user, "field 'etHeavyUser'", EditText.class);
    target.etGrossWeight = Utils.findRequiredViewAsType(source, R.id.et_weight_order_gross_weight, "field 'etGrossWeight'", EditText.class);
    target.etTareWeight = Utils.findRequiredViewAsType(source, R.id.et_weight_order_tare_weight, "field 'etTareWeight'", EditText.class);
    target.tvLightTime = Utils.findRequiredViewAsType(source, R.id.tv_weight_order_light_time, "field 'tvLightTime'", TextView.class);
    target.etLightUser = Utils.findRequiredViewAsType(source, R.id.et_weight_order_light_user, "field 'etLightUser'", EditText.class);
    target.etCheckUser = Utils.findRequiredViewAsType(source, R.id.et_weight_order_check_user, "field 'etCheckUser'", EditText.class);
    target.etBuckleMiscellaneousPercent = Utils.findRequiredViewAsType(source, R.id.et_weight_order_buckle_miscellaneous_percent, "field 'etBuckleMiscellaneousPercent'", EditText.class);
    target.tvCutType = Utils.findRequiredViewAsType(source, R.id.tv_weight_order_cut_type, "field 'tvCutType'", TextView.class);
    target.etSugarPrice = Utils.findRequiredViewAsType(source, R.id.et_weight_order_price, "field 'etSugarPrice'", EditText.class);
    target.etTransportFee = Utils.findRequiredViewAsType(source, R.id.et_weight_order_transport_fee, "field 'etTransportFee'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_weight_order_remark, "field 'etRemark'", EditText.class);
    // These views are looked up but not given to the activity; they are only wired to onBtnClick,
    // and the quoted text names that method in the error for a missing view.
    view = Utils.findRequiredView(source, R.id.layout_weight_order_heavy_time, "method 'onBtnClick'");
    view7f0802c5 = view;
    // DebouncingOnClickListener forwards the click to doClick, and onBtnClick then applies its own
    // XClickUtil check as a second filter on repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weight_order_light_time, "method 'onBtnClick'");
    view7f0802c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weight_order_cut_type, "method 'onBtnClick'");
    view7f0802c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WeightOrderAddActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the bindings count as released even if a later step fails.
    this.target = null;

    // Clearing the fields drops the activity's references to its views; any later use of these
    // fields in the activity will hit null.
    target.etVarieties = null;
    target.tvHeavyTime = null;
    target.etHeavyUser = null;
    target.etGrossWeight = null;
    target.etTareWeight = null;
    target.tvLightTime = null;
    target.etLightUser = null;
    target.etCheckUser = null;
    target.etBuckleMiscellaneousPercent = null;
    target.tvCutType = null;
    target.etSugarPrice = null;
    target.etTransportFee = null;
    target.etRemark = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable through their click handlers.
    view7f0802c5.setOnClickListener(null);
    view7f0802c5 = null;
    view7f0802c6.setOnClickListener(null);
    view7f0802c6 = null;
    view7f0802c3.setOnClickListener(null);
    view7f0802c3 = null;
    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
