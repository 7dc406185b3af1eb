/*
 * Wires LabourSearchActivity's annotated fields and click handler to views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id, then routes taps on both
 * filter rows to onBtnClick through a debouncing listener. The two row views are kept in fields
 * only so unbind can detach their listeners, and unbind may run only once.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LabourSearchActivity_ViewBinding implements Unbinder {
  private LabourSearchActivity target;

  private View view7f080273;

  private View view7f080274;

  public LabourSearchActivity_ViewBinding(LabourSearchActivity target) {
    // The window's decor view is the lookup root, so the content layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public LabourSearchActivity_ViewBinding(final LabourSearchActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the quoted field or method, if the id is not in the
    // layout.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
    target.naviBgLayout = Utils.findRequiredView(source, R.id.navi_bg_layout, "field 'naviBgLayout'");
    target.tvFilterType = Utils.findRequiredViewAsType(source, R.id.tv_labour_filter_category, "field 'tvFilterType'", TextView.class);
    target.tvFilterSort = Utils.findRequiredViewAsType(source, R.id.tv_labour_filter_sort, "field 'tvFilterSort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_labour_filter_category, "method 'onBtnClick'");
    view7f080273 = view;
    // The debouncing listener ignores a tap that comes too soon after another, on top of the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_labour_filter_sort, "method 'onBtnClick'");
    view7f080274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LabourSearchActivity target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;
    target.naviBgLayout = null;
    target.tvFilterType = null;
    target.tvFilterSort = null;

    view7f080273.setOnClickListener(null);
    view7f080273 = null;
    view7f080274.setOnClickListener(null);
    view7f080274 = null;
  }
}
