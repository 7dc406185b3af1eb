/*
 * Binds SearchFragment's four view fields from a given root view and connects the clear-history
 * button to onClearHistoryClick. The button view is kept in view7f080223 so that unbind can detach
 * its listener. unbind then nulls the fragment's fields and the stored view. Because target is
 * cleared first, a second call throws.
 */
package com.renlezo.sugar.activity.index.search;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.renlezo.sugar.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View view7f080223;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollView'", NestedScrollView.class);
    target.flowLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flow_layout_search_history, "field 'flowLayoutHistory'", FlowLayout.class);
    target.flowLayoutHot = Utils.findRequiredViewAsType(source, R.id.flow_layout_search_hot_keyword, "field 'flowLayoutHot'", FlowLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_search_result_no_data, "field 'tvNoData'", TextView.class);
    View view;
    // The button is looked up only to attach the listener, and no field on the fragment holds it.
    view = Utils.findRequiredView(source, R.id.iv_search_history_clear_btn, "method 'onClearHistoryClick'");
    view7f080223 = view;
    // Clicks pass through a debouncing listener, which ignores repeats that come in quick
    // succession before calling onClearHistoryClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearHistoryClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.flowLayoutHistory = null;
    target.flowLayoutHot = null;
    target.tvNoData = null;

    // Removing the listener drops its reference to the fragment before the stored view is
    // released.
    view7f080223.setOnClickListener(null);
    view7f080223 = null;
  }
}
