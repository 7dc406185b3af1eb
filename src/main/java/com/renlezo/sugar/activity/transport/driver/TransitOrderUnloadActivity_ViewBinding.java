/*
 * Binds TransitOrderUnloadActivity with ButterKnife. The two weight inputs are found under the
 * root view and written into the activity's fields. The bottom button's clicks go through
 * DebouncingOnClickListener to onBtnClick. unbind nulls those fields, removes the listener, and
 * throws if it is called a second time.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransitOrderUnloadActivity_ViewBinding implements Unbinder {
  private TransitOrderUnloadActivity target;

  private View tvBottomBtn;

  public TransitOrderUnloadActivity_ViewBinding(TransitOrderUnloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransitOrderUnloadActivity_ViewBinding(TransitOrderUnloadActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view is not an EditText, and the quoted
    // field name names the culprit in the error.
    target.etSundriesWeight = Utils.findRequiredViewAsType(source, R.id.et_loading_sundries_weight, "field 'etSundriesWeight'", EditText.class);
    target.etNetWeight = Utils.findRequiredViewAsType(source, R.id.et_loading_net_weight, "field 'etNetWeight'", EditText.class);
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
    TransitOrderUnloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which marks the binding as released before the fields are nulled.
    this.target = null;

    target.etSundriesWeight = null;
    target.etNetWeight = null;

    tvBottomBtn.setOnClickListener(null);
    tvBottomBtn = null;
  }
}
