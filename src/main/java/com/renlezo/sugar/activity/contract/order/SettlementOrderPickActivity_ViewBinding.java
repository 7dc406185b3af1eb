/*
 * Wires the picker activity to its layout. It injects the search field into etKeyword and puts a
 * debounced click listener on the bottom button that forwards to onBtnClick. unbind releases both.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SettlementOrderPickActivity_ViewBinding implements Unbinder {
  private SettlementOrderPickActivity target;

  private View view7f080464;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's content view must
   * already be set.
   */
  public SettlementOrderPickActivity_ViewBinding(SettlementOrderPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettlementOrderPickActivity_ViewBinding(final SettlementOrderPickActivity target,
      View source) {
    this.target = target;

    View view;
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettlementOrderPickActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
