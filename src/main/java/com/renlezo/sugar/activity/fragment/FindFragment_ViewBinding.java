/*
 * Binds the find fragment's header button and grid to their fields. The header button is also
 * wired to onBtnClick through a debouncing listener. unbind nulls both fields and detaches the
 * listener, and it throws if called twice.
 */
package com.renlezo.sugar.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  private View editBtnView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then requires that view to
    // be a TextView.
    view = Utils.findRequiredView(source, R.id.navi_right_txt_btn, "field 'tvEditBtn' and method 'onBtnClick'");
    target.tvEditBtn = Utils.castView(view, R.id.navi_right_txt_btn, "field 'tvEditBtn'", TextView.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEditBtn = null;
    target.mRecyclerView = null;

    editBtnView.setOnClickListener(null);
    editBtnView = null;
  }
}
