/*
 * Binds LabourCommentActivity to its layout with ButterKnife. The constructor puts the rating bar
 * and the comment text field into the activity's fields and sends taps on the submit view to
 * onBtnClick. unbind undoes all of this, so it must come after construction and may run only once.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kaelli.niceratingbar.NiceRatingBar;
import com.renlezo.sugar.R;

public class LabourCommentActivity_ViewBinding implements Unbinder {
  private LabourCommentActivity target;

  private View view7f090435;

  public LabourCommentActivity_ViewBinding(LabourCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabourCommentActivity_ViewBinding(final LabourCommentActivity target, View source) {
    this.target = target;

    View view;
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb_comment_score, "field 'ratingBar'", NiceRatingBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_labour_comment_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_labour_comment_submit_btn, "method 'onBtnClick'");
    view7f090435 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before it passes a single
    // tap on to target.onBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LabourCommentActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.etContent = null;

    view7f090435.setOnClickListener(null);
    view7f090435 = null;
  }
}
