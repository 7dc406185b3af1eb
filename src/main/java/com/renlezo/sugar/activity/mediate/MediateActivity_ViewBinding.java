/*
 * Binds the list screen's three text views and its click targets. The two date labels are both
 * fields and tap targets, tvStatus is bound only as a field, and the bottom button only forwards
 * taps. Every tap reaches onBtnClick through a debouncing listener. unbind clears the fields and
 * listeners and may run once; a second call throws.
 */
package com.renlezo.sugar.activity.mediate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class MediateActivity_ViewBinding implements Unbinder {
  private MediateActivity target;

  private View view2131232199;

  private View view2131232200;

  private View view2131231844;

  public MediateActivity_ViewBinding(MediateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MediateActivity_ViewBinding(final MediateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used because the same view serves as both field and
    // click target; the cast checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_mediate_search_start_date, "field 'tvStartDate' and method 'onBtnClick'");
    target.tvStartDate = Utils.castView(view, R.id.tv_mediate_search_start_date, "field 'tvStartDate'", TextView.class);
    view2131232200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mediate_search_end_date, "field 'tvEndDate' and method 'onBtnClick'");
    target.tvEndDate = Utils.castView(view, R.id.tv_mediate_search_end_date, "field 'tvEndDate'", TextView.class);
    view2131232199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // No listener is set here, so this binding routes none of tvStatus's taps.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.navi_right_txt_btn, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view2131231844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MediateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvStatus = null;

    // Each listener set in the constructor is removed before its view reference is dropped.
    view2131232200.setOnClickListener(null);
    view2131232200 = null;
    view2131232199.setOnClickListener(null);
    view2131232199 = null;
    view2131231844.setOnClickListener(null);
    view2131231844 = null;
  }
}
