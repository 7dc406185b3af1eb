/*
 * Connects a GovProfileUpdateActivity to its layout. The constructor looks up five views into the
 * activity's fields and sends clicks from six views to the activity's single onBtnClick, which
 * must tell them apart by view id: the two ID card images, the work area row, the two remove
 * buttons and the bottom button. unbind reverses this by clearing the fields and detaching every
 * listener. The binding keeps its own references to the clicked views so it can detach them after
 * the activity's fields are gone.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class GovProfileUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private GovProfileUpdateActivity target;

  private View viewIdCardFront;

  private View viewIdCardBack;

  private View viewWorkArea;

  private View viewIdCardFrontRemove;

  private View viewIdCardBackRemove;

  private View viewBottomBtn;

  public GovProfileUpdateActivity_ViewBinding(GovProfileUpdateActivity target) {
    // Uses the window's decor view as the search root, so this works only after the activity's
    // content view is set; a required id missing from it makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public GovProfileUpdateActivity_ViewBinding(final GovProfileUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_reg_name, "field 'etUserName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_idcard_no, "field 'etIdCardNo'", EditText.class);
    target.tvWorkArea = Utils.findRequiredViewAsType(source, R.id.tv_reg_work_area, "field 'tvWorkArea'", TextView.class);
    // The description string only feeds the exception message when the id is absent or the view is
    // not an ImageView. This view is both stored in a field and given a click handler.
    view = Utils.findRequiredView(source, R.id.iv_reg_idcard_front, "field 'ivIdCardFront' and method 'onBtnClick'");
    target.ivIdCardFront = Utils.castView(view, R.id.iv_reg_idcard_front, "field 'ivIdCardFront'", ImageView.class);
    viewIdCardFront = view;
    // DebouncingOnClickListener drops any further bound click until the main thread re-enables it,
    // so a quick double tap reaches onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reg_idcard_back, "field 'ivIdCardBack' and method 'onBtnClick'");
    target.ivIdCardBack = Utils.castView(view, R.id.iv_reg_idcard_back, "field 'ivIdCardBack'", ImageView.class);
    viewIdCardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // This row has no field in the activity; the reference is kept here only so unbind can remove
    // its listener.
    viewWorkArea = Utils.findRequiredView(source, R.id.layout_reg_work_area, "method 'onBtnClick'");
    viewWorkArea.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    viewIdCardFrontRemove = Utils.findRequiredView(source, R.id.iv_reg_idcard_front_remove_btn, "method 'onBtnClick'");
    viewIdCardFrontRemove.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    viewIdCardBackRemove = Utils.findRequiredView(source, R.id.iv_reg_idcard_back_remove_btn, "method 'onBtnClick'");
    viewIdCardBackRemove.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    viewBottomBtn = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    viewBottomBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GovProfileUpdateActivity target = this.target;
    // this.target is cleared before any view, so a repeated call throws here instead of reaching
    // the already nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etIdCardNo = null;
    target.tvWorkArea = null;
    target.ivIdCardFront = null;
    target.ivIdCardBack = null;

    // Each listener captures target, so detaching it drops that reference from the view.
    viewIdCardFront.setOnClickListener(null);
    viewIdCardFront = null;
    viewIdCardBack.setOnClickListener(null);
    viewIdCardBack = null;
    viewWorkArea.setOnClickListener(null);
    viewWorkArea = null;
    viewIdCardFrontRemove.setOnClickListener(null);
    viewIdCardFrontRemove = null;
    viewIdCardBackRemove.setOnClickListener(null);
    viewIdCardBackRemove = null;
    viewBottomBtn.setOnClickListener(null);
    viewBottomBtn = null;
  }
}
