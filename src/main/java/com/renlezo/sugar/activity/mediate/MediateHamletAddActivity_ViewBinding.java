/*
 * Generated binding that first lets BaseMediateAddActivity_ViewBinding bind the base form, then
 * binds tvAppealObj and routes its clicks to onBtnClick with debouncing. unbind clears its own
 * field and listener before calling super.unbind, and a second call throws IllegalStateException.
 */
package com.renlezo.sugar.activity.mediate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class MediateHamletAddActivity_ViewBinding extends BaseMediateAddActivity_ViewBinding {
  private MediateHamletAddActivity target;

  private View tvAppealObjView;

  @UiThread
  public MediateHamletAddActivity_ViewBinding(MediateHamletAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediateHamletAddActivity_ViewBinding(final MediateHamletAddActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One view serves as both the tvAppealObj field and the click source, so it is looked up once
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_mediate_appeal_object, "field 'tvAppealObj' and method 'onBtnClick'");
    target.tvAppealObj = Utils.castView(view, R.id.tv_mediate_appeal_object, "field 'tvAppealObj'", TextView.class);
    tvAppealObjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediateHamletAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppealObj = null;

    tvAppealObjView.setOnClickListener(null);
    tvAppealObjView = null;

    // The base binding is released last, after this subclass has dropped its own references.
    super.unbind();
  }
}
