/*
 * Binds the picker activity's search box to etKeyword and sends bottom-button clicks through a
 * debouncing listener to onBtnClick. unbind clears the field and detaches the listener, and a
 * second call throws because target is already null.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class WeightOrderPickActivity_ViewBinding implements Unbinder {
  private WeightOrderPickActivity target;

  private View tvBottomBtnView;

  /**
   * The activity form looks views up from the window's decor view, so it must run after the
   * content view has been set; otherwise the required lookups fail.
   */
  public WeightOrderPickActivity_ViewBinding(WeightOrderPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeightOrderPickActivity_ViewBinding(final WeightOrderPickActivity target,
      View source) {
    this.target = target;

    View view;
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_navi_search_content, "field 'etKeyword'", EditText.class);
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
    WeightOrderPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyword = null;

    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
