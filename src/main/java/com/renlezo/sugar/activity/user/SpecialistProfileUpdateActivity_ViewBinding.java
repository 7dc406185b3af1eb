/*
 * Binds SpecialistProfileUpdateActivity's seven input and display fields by id. It forwards clicks
 * on the work-area row, the type row and the bottom button to the activity's onBtnClick through
 * debouncing listeners. The three clickable views are kept here because the activity has no fields
 * for them, which lets unbind detach their listeners after clearing the fields. unbind works once
 * and throws on a repeat.
 */
package com.renlezo.sugar.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SpecialistProfileUpdateActivity_ViewBinding implements Unbinder {
  private SpecialistProfileUpdateActivity target;

  private View workAreaLayoutView;
  private View specialistTypeLayoutView;
  private View bottomBtnView;

  /**
   * Searches from the window's decor view, so the activity's layout must be set before this runs.
   */
  public SpecialistProfileUpdateActivity_ViewBinding(SpecialistProfileUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpecialistProfileUpdateActivity_ViewBinding(final SpecialistProfileUpdateActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, naming the field, so each id must
    // exist in the specialist layout.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_reg_user_name, "field 'etUserName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_idcard_no, "field 'etIdCardNo'", EditText.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_reg_work_area, "field 'tvArea'", TextView.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_reg_company_name, "field 'etCompany'", EditText.class);
    target.etJobTitle = Utils.findRequiredViewAsType(source, R.id.et_reg_job_title, "field 'etJobTitle'", EditText.class);
    target.etSpecialties = Utils.findRequiredViewAsType(source, R.id.et_reg_specialties, "field 'etSpecialties'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_reg_specialist_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_reg_work_area, "method 'onBtnClick'");
    workAreaLayoutView = view;
    // Every listener calls the same onBtnClick, and the activity tells the three apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reg_specialist_type, "method 'onBtnClick'");
    specialistTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target straight after the check makes a second unbind throw rather than touch
    // views it has already released.
    SpecialistProfileUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etIdCardNo = null;
    target.tvArea = null;
    target.etCompany = null;
    target.etJobTitle = null;
    target.etSpecialties = null;
    target.tvType = null;

    // Clearing the listeners ends each anonymous listener's hold on the activity.
    workAreaLayoutView.setOnClickListener(null);
    workAreaLayoutView = null;
    specialistTypeLayoutView.setOnClickListener(null);
    specialistTypeLayoutView = null;
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}
