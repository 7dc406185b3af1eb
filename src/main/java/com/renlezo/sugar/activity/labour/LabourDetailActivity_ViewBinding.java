/*
 * Connects the telephone, favourite, chat and apply buttons of the labour detail screen to the
 * activity's single onBtnClick handler. Each button goes through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat taps. Each view is kept in a field so that
 * unbind can detach its listener later.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LabourDetailActivity_ViewBinding implements Unbinder {
  private LabourDetailActivity target;

  private View view7f0a03d7;

  private View view7f0a03dd;

  private View view7f0a03de;

  private View view7f0a03c5;

  /**
   * With only the activity given, the window's decor view is used as the root for every id lookup.
   */
  public LabourDetailActivity_ViewBinding(LabourDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabourDetailActivity_ViewBinding(final LabourDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so all four buttons must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_labour_tel_btn, "method 'onBtnClick'");
    view7f0a03d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_labour_fav_btn, "method 'onBtnClick'");
    view7f0a03dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_labour_chat_btn, "method 'onBtnClick'");
    view7f0a03de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_labour_apply_btn, "method 'onBtnClick'");
    view7f0a03c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a03d7.setOnClickListener(null);
    view7f0a03d7 = null;
    view7f0a03dd.setOnClickListener(null);
    view7f0a03dd = null;
    view7f0a03de.setOnClickListener(null);
    view7f0a03de = null;
    view7f0a03c5.setOnClickListener(null);
    view7f0a03c5 = null;
  }
}
