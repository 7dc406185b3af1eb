/*
 * Wires ContractPickActivity's views. It finds the keyword EditText and stores it in etKeyword,
 * then routes clicks on the bottom button to onBtnClick through a debouncing listener. unbind
 * drops these references and removes the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractPickActivity_ViewBinding implements Unbinder {
  private ContractPickActivity target;

  private View tvBottomBtnView;

  public ContractPickActivity_ViewBinding(ContractPickActivity target) {
    // When no source view is given, the ids are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ContractPickActivity_ViewBinding(final ContractPickActivity target, View source) {
    this.target = target;

    View view;
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ContractPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
