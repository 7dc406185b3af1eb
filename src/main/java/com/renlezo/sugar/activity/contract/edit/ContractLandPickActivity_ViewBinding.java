/*
 * Connects ContractLandPickActivity to its layout. The constructor finds the search EditText and
 * the bottom button in the given view tree, assigns the field and sends button clicks to
 * onBtnClick. unbind reverses both and may run only once. The list's item clicks are not wired
 * here; the activity registers them itself on its adapter.
 */
package com.renlezo.sugar.activity.contract.edit;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractLandPickActivity_ViewBinding implements Unbinder {
  private ContractLandPickActivity target;

  private View tvBottomBtnView;

  @UiThread
  public ContractLandPickActivity_ViewBinding(ContractLandPickActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractLandPickActivity_ViewBinding(final ContractLandPickActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name if the search box id is missing or is not an EditText.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // Ignores a repeat click until the first has been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractLandPickActivity target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    // Removes the listener so the button no longer keeps the activity reachable.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
