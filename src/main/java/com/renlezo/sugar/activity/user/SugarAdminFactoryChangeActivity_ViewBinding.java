/*
 * Binds SugarAdminFactoryChangeActivity to its views with ButterKnife. The constructor looks up
 * the factory name TextView and attaches debouncing click listeners to the factory row and the
 * bottom button, and both listeners call onBtnClick. unbind reverses this by clearing the activity
 * field and the listeners, and it can run only once.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SugarAdminFactoryChangeActivity_ViewBinding implements Unbinder {
  private SugarAdminFactoryChangeActivity target;

  private View layoutRegFactoryView;
  private View tvBottomBtnView;

  public SugarAdminFactoryChangeActivity_ViewBinding(SugarAdminFactoryChangeActivity target) {
    // The one-argument form binds against the window's decor view, so every id below must exist in
    // the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public SugarAdminFactoryChangeActivity_ViewBinding(final SugarAdminFactoryChangeActivity target,
      View source) {
    this.target = target;

    target.tvFactoryName = Utils.findRequiredViewAsType(source, R.id.tv_reg_factory_name, "field 'tvFactoryName'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, and the message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.layout_reg_factory, "method 'onBtnClick'");
    layoutRegFactoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SugarAdminFactoryChangeActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFactoryName = null;

    // Removing the listeners drops the references they hold to the activity.
    layoutRegFactoryView.setOnClickListener(null);
    layoutRegFactoryView = null;
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
