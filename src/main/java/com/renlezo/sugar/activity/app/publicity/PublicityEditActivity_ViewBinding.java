/*
 * Wires PublicityEditActivity's views. The constructor looks up both EditText fields and the
 * bottom button in the given root view, then routes the button's clicks through a debouncing
 * listener to onBtnClick. unbind clears those references and the listener, and it may run only
 * once.
 */
package com.renlezo.sugar.activity.app.publicity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class PublicityEditActivity_ViewBinding implements Unbinder {
  private PublicityEditActivity target;

  private View view7f080464;

  public PublicityEditActivity_ViewBinding(PublicityEditActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PublicityEditActivity_ViewBinding(final PublicityEditActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_publicity_name, "field 'etName'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_publicity_content, "field 'etContent'", EditText.class);
    view7f080464 = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    view7f080464.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PublicityEditActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etContent = null;

    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
