/*
 * Wires the add screen's views and click handlers for ButterKnife. The constructor looks up the
 * three text fields and routes taps on the category row and the bottom button to onCommonBtnClick.
 * unbind releases all of them. The lookups are required, so the layout must already contain every
 * view, and unbind may run only once.
 */
package com.renlezo.sugar.activity.mediate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class BaseMediateAddActivity_ViewBinding implements Unbinder {
  private BaseMediateAddActivity target;

  private View view2131231357;

  private View view2131231844;

  public BaseMediateAddActivity_ViewBinding(BaseMediateAddActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseMediateAddActivity_ViewBinding(final BaseMediateAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mediate_category, "field 'tvType'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_mediate_title, "field 'etTitle'", EditText.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_mediate_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_mediate_category, "method 'onCommonBtnClick'");
    view2131231357 = view;
    // DebouncingOnClickListener adds ButterKnife's own debounce on top of the XClickUtil check in
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onCommonBtnClick'");
    view2131231844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseMediateAddActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.etTitle = null;
    target.etReason = null;

    // Removing the listeners drops the anonymous classes' references back to the activity.
    view2131231357.setOnClickListener(null);
    view2131231357 = null;
    view2131231844.setOnClickListener(null);
    view2131231844 = null;
  }
}
