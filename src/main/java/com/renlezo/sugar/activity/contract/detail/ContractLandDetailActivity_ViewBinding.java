/*
 * Binds the activity's recyclerView field to the view with id recyclerview and clears it on
 * unbind. When no source view is given, the lookup searches under the window's decor view.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractLandDetailActivity_ViewBinding implements Unbinder {
  private ContractLandDetailActivity target;

  public ContractLandDetailActivity_ViewBinding(ContractLandDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContractLandDetailActivity_ViewBinding(ContractLandDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContractLandDetailActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
