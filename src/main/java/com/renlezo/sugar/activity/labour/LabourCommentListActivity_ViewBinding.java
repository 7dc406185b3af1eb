/*
 * Binds LabourCommentListActivity's bottom button to onBtnClick through a ButterKnife debounced
 * listener. The view is kept so that unbind can detach the listener and drop both references;
 * unbind throws if it runs a second time.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LabourCommentListActivity_ViewBinding implements Unbinder {
  private LabourCommentListActivity target;

  private View view7f090435;

  public LabourCommentListActivity_ViewBinding(LabourCommentListActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LabourCommentListActivity_ViewBinding(final LabourCommentListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f090435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LabourCommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f090435.setOnClickListener(null);
    view7f090435 = null;
  }
}
