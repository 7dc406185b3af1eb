/*
 * Connects CutTicketApplyListFragment to its inflated view. The bottom bar is stored in bottomBar,
 * and clicks on the bottom button reach onNaviRightClick through a DebouncingOnClickListener.
 * unbind clears both and throws IllegalStateException on a second call.
 */
package com.renlezo.sugar.activity.contract.apply;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CutTicketApplyListFragment_ViewBinding implements Unbinder {
  private CutTicketApplyListFragment target;

  private View tvBottomBtnView;

  public CutTicketApplyListFragment_ViewBinding(final CutTicketApplyListFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails the binding when the layout lacks the id, so both ids must exist in
    // the fragment layout.
    target.bottomBar = Utils.findRequiredView(source, R.id.layout_bottom_btn_bar, "field 'bottomBar'");
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onNaviRightClick'");
    tvBottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNaviRightClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CutTicketApplyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;

    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
