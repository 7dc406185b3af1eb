/*
 * Connects MediateComplaintObjectActivity to its layout: it looks up the RecyclerView into
 * mRecyclerView and routes clicks on the bottom button to onBtnClick through a
 * DebouncingOnClickListener. unbind clears these links and can run only once; a second call throws
 * IllegalStateException.
 */
package com.renlezo.sugar.activity.mediate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class MediateComplaintObjectActivity_ViewBinding implements Unbinder {
  private MediateComplaintObjectActivity target;

  private View tvBottomBtnView;

  @UiThread
  public MediateComplaintObjectActivity_ViewBinding(MediateComplaintObjectActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediateComplaintObjectActivity_ViewBinding(final MediateComplaintObjectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout, so the layout must
    // contain R.id.recyclerview.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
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
  @CallSuper
  public void unbind() {
    MediateComplaintObjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The listener is removed so the released view no longer calls back into the activity.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
