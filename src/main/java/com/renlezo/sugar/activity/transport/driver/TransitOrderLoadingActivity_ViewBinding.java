/*
 * Wires a TransitOrderLoadingActivity to its views with ButterKnife. The constructor finds the
 * weight input and the bottom button under a root view. It stores the input in the activity's
 * etWeight field and sends the button's clicks to onBtnClick. unbind undoes this, and it can run
 * only once.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransitOrderLoadingActivity_ViewBinding implements Unbinder {
  private TransitOrderLoadingActivity target;

  private View tvBottomBtn;

  /**
   * Uses the activity's window decor view as the root for the search, so both ids must be in the
   * activity's current layout.
   */
  public TransitOrderLoadingActivity_ViewBinding(TransitOrderLoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransitOrderLoadingActivity_ViewBinding(TransitOrderLoadingActivity target, View source) {
    this.target = target;

    View view;
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_loading_weight, "field 'etWeight'", EditText.class);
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
    TransitOrderLoadingActivity target = this.target;
    // target is the bound flag: the first call clears it, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWeight = null;

    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
