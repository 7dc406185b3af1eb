/*
 * Connects the scan screen's preview image to its field and the bottom button to onBtnClick
 * through ButterKnife, and undoes both on unbind. The button view is kept in a field only so that
 * unbind can still reach it to drop the listener.
 */
package com.renlezo.sugar.activity.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * Binds the picture preview and sends the bottom button's clicks to onBtnClick.
 */
public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View tvBottomBtnView;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_scan_preview, "field 'ivPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    tvBottomBtnView = view;
    // The debouncing listener ignores clicks that follow closely on an accepted one, so a quick
    // double tap calls onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call stop at the check above.
    this.target = null;

    target.ivPreview = null;

    // Dropping each listener releases the captured activity.
    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
