/*
 * Attaches a debounced click listener to the upload screen's bottom button that calls onBtnClick,
 * and detaches it on unbind; no view fields are injected.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransportOrderUploadPhotoActivity_ViewBinding implements Unbinder {
  private TransportOrderUploadPhotoActivity target;

  private View view7f080464;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  public TransportOrderUploadPhotoActivity_ViewBinding(
      TransportOrderUploadPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderUploadPhotoActivity_ViewBinding(
      final TransportOrderUploadPhotoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransportOrderUploadPhotoActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
