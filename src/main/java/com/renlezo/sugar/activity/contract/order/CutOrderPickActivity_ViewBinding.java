/*
 * Connects CutOrderPickActivity to its layout: the constructor looks up the search box and the
 * bottom button, and routes that button's taps through a debouncing listener to onBtnClick().
 * unbind() detaches the listener and clears the references.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CutOrderPickActivity_ViewBinding implements Unbinder {
  private CutOrderPickActivity target;

  private View view7f080464;

  public CutOrderPickActivity_ViewBinding(CutOrderPickActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CutOrderPickActivity_ViewBinding(final CutOrderPickActivity target, View source) {
    this.target = target;

    View view;
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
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
    CutOrderPickActivity target = this.target;
    // A second unbind() fails at once instead of silently touching views that have already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
