/*
 * Binds the two bottom buttons of TransitOrderNaviActivity. Both send their clicks through
 * DebouncingOnClickListener to the same onBtnClick, which tells them apart by view id. unbind
 * clears both listeners and can run only once.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransitOrderNaviActivity_ViewBinding implements Unbinder {
  private TransitOrderNaviActivity target;

  private View tvBottomLeftBtn;

  private View tvBottomRightBtn;

  /**
   * Searches from the activity's decor view, so the lookups below fail unless both button ids are
   * in its layout.
   */
  public TransitOrderNaviActivity_ViewBinding(TransitOrderNaviActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransitOrderNaviActivity_ViewBinding(final TransitOrderNaviActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bottom_left_btn, "method 'onBtnClick'");
    tvBottomLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_right_btn, "method 'onBtnClick'");
    tvBottomRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransitOrderNaviActivity target = this.target;
    // target is nulled before the listeners are cleared, so any later unbind call throws above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvBottomLeftBtn.setOnClickListener(null);
    tvBottomLeftBtn = null;
    tvBottomRightBtn.setOnClickListener(null);
    tvBottomRightBtn = null;
  }
}
