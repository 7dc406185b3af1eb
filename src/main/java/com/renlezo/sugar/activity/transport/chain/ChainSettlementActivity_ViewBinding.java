/*
 * Binds tvDate of ChainSettlementActivity to the navigation bar's right text button, searched for
 * in the window's decor view by default, and clears it on unbind. target is nulled on the first
 * unbind, so a second call throws IllegalStateException.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ChainSettlementActivity_ViewBinding implements Unbinder {
  private ChainSettlementActivity target;

  public ChainSettlementActivity_ViewBinding(ChainSettlementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChainSettlementActivity_ViewBinding(ChainSettlementActivity target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.navi_right_txt_btn, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ChainSettlementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
  }
}
