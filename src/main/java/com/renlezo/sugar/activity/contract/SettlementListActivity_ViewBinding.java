/*
 * Assigns SettlementListActivity's right navigation TextView to tvDate and clears it again on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SettlementListActivity_ViewBinding implements Unbinder {
  private SettlementListActivity target;

  public SettlementListActivity_ViewBinding(SettlementListActivity target) {
    // When no source view is given, the view is looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettlementListActivity_ViewBinding(SettlementListActivity target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.navi_right_txt_btn, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    SettlementListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
  }
}
