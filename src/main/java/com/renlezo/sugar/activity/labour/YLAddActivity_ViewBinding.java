/*
 * Binds YLAddActivity's two TextView fields. Clicks from the category, expiry-date and address
 * rows and from the bottom button all go to onBtnClick. Every view is looked up by id when the
 * binding is built, and the lookup throws if one is missing from the layout. The four click views
 * are held in fields only so unbind can remove their listeners. unbind clears the target first and
 * rejects a second call.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class YLAddActivity_ViewBinding implements Unbinder {
  private YLAddActivity target;

  private View view7f08026f;

  private View view7f080272;

  private View view7f08026e;

  private View view7f080464;

  public YLAddActivity_ViewBinding(YLAddActivity target) {
    // The decor view is the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public YLAddActivity_ViewBinding(final YLAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_labour_expire_date, "field 'tvExpireDate'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_labour_address, "field 'tvRegion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_labour_category, "method 'onBtnClick'");
    view7f08026f = view;
    // The debouncing listener ignores a tap that follows another too closely before calling
    // onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_labour_expire_date, "method 'onBtnClick'");
    view7f080272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_labour_address, "method 'onBtnClick'");
    view7f08026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // The bottom button shares the rows' handler; onBtnClick tells the views apart by id.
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
    YLAddActivity target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and the stored row views, after removing their listeners, drops every
    // link between the activity and these views.
    target.tvExpireDate = null;
    target.tvRegion = null;

    view7f08026f.setOnClickListener(null);
    view7f08026f = null;
    view7f080272.setOnClickListener(null);
    view7f080272 = null;
    view7f08026e.setOnClickListener(null);
    view7f08026e = null;
    view7f080464.setOnClickListener(null);
    view7f080464 = null;
  }
}
