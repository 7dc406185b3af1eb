/*
 * Binds and releases the QR code ImageView of AboutActivity: the constructor finds the view under
 * the given root and stores it in the activity's field, and unbind clears that field again.
 */
package com.renlezo.sugar.activity.user.sys;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the activity window's decor view as the root, so the lookup searches the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_app_qrcode, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
  }
}
