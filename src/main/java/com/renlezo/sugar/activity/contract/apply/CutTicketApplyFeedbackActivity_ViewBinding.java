/*
 * Connects CutTicketApplyFeedbackActivity to its layout. The constructor finds the remark EditText
 * and the bottom button under the given root view, stores the EditText in the activity, and routes
 * button clicks to onBtnClick through a DebouncingOnClickListener. unbind undoes this and can run
 * only once.
 */
package com.renlezo.sugar.activity.contract.apply;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CutTicketApplyFeedbackActivity_ViewBinding implements Unbinder {
  private CutTicketApplyFeedbackActivity target;

  private View tvBottomBtnView;

  public CutTicketApplyFeedbackActivity_ViewBinding(CutTicketApplyFeedbackActivity target) {
    // Without an explicit root, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CutTicketApplyFeedbackActivity_ViewBinding(final CutTicketApplyFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_ticket_apply_feedback, "field 'etRemark'", EditText.class);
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
  public void unbind() {
    CutTicketApplyFeedbackActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemark = null;

    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
