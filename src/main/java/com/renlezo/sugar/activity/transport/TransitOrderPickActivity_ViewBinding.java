/*
 * Wires TransitOrderPickActivity's views: it looks up the keyword EditText into etKeyword and
 * routes bottom-button taps to onBtnClick through a debouncing click listener. unbind clears both,
 * and it can succeed only once.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransitOrderPickActivity_ViewBinding implements Unbinder {
  private TransitOrderPickActivity target;

  private View tvBottomBtnView;

  public TransitOrderPickActivity_ViewBinding(TransitOrderPickActivity target) {
    // Uses the window's decor view as the root that both views are looked up from.
    this(target, target.getWindow().getDecorView());
  }

  public TransitOrderPickActivity_ViewBinding(final TransitOrderPickActivity target, View source) {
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
    TransitOrderPickActivity target = this.target;
    // target is nulled just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
