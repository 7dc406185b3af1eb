/*
 * Binds tvCategory, etContent and ivPhoto in ExceptionAddActivity and sends clicks on the photo,
 * the category row and the bottom button to onBtnClick through DebouncingOnClickListener. The
 * three clickable views are kept in fields so that unbind can remove their listeners. unbind nulls
 * target first, so a second call throws IllegalStateException.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ExceptionAddActivity_ViewBinding implements Unbinder {
  private ExceptionAddActivity target;

  private View view7f0801f0;

  private View view7f080260;

  private View view7f080464;

  public ExceptionAddActivity_ViewBinding(ExceptionAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExceptionAddActivity_ViewBinding(final ExceptionAddActivity target, View source) {
    this.target = target;

    // Temporary holder, reused for each clickable view in turn before that view is saved to its
    // own field.
    View view;
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_exception_category, "field 'tvCategory'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_exception_content, "field 'etContent'", EditText.class);
    // The photo view is both a bound field and a click source. It is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_exception_photo, "field 'ivPhoto' and method 'onBtnClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_exception_photo, "field 'ivPhoto'", ImageView.class);
    view7f0801f0 = view;
    // Each anonymous listener captures the final target, so it keeps the activity reachable until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // The category row has no field of its own and is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.layout_exception_category, "method 'onBtnClick'");
    view7f080260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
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
    ExceptionAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategory = null;
    target.etContent = null;
    target.ivPhoto = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer point at the activity.
    view7f0801f0.setOnClickListener(null);
    view7f0801f0 = null;
    view7f080260.setOnClickListener(null);
    view7f080260 = null;
    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
