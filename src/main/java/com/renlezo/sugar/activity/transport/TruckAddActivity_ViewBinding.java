/*
 * Connects TruckAddActivity to its layout by finding five EditTexts and the photo ImageView by id
 * and writing them into the activity's fields. Clicks on the photo and on the bottom button are
 * both sent through debouncing listeners to the same onBtnClick, which then switches on the view
 * id. The two clicked views are kept in fields so unbind can detach their listeners. Calling
 * unbind clears everything and can only be done once.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TruckAddActivity_ViewBinding implements Unbinder {
  private TruckAddActivity target;

  private View ivPhotoView;
  private View bottomBtnView;

  public TruckAddActivity_ViewBinding(TruckAddActivity target) {
    // Searches the activity's whole window, so the layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TruckAddActivity_ViewBinding(final TruckAddActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_truck_number, "field 'etNumber'", EditText.class);
    target.etDriverName = Utils.findRequiredViewAsType(source, R.id.et_truck_driver_name, "field 'etDriverName'", EditText.class);
    target.etDriverMobile = Utils.findRequiredViewAsType(source, R.id.et_truck_driver_mobile, "field 'etDriverMobile'", EditText.class);
    target.etTruckModel = Utils.findRequiredViewAsType(source, R.id.et_truck_model, "field 'etTruckModel'", EditText.class);
    target.etTruckStyle = Utils.findRequiredViewAsType(source, R.id.et_truck_style, "field 'etTruckStyle'", EditText.class);
    // The photo is both a bound field and a click source, so the view is looked up once, cast for
    // the field and also kept in ivPhotoView.
    view = Utils.findRequiredView(source, R.id.iv_truck_photo, "field 'ivPhoto' and method 'onBtnClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_truck_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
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
    TruckAddActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumber = null;
    target.etDriverName = null;
    target.etDriverMobile = null;
    target.etTruckModel = null;
    target.etTruckStyle = null;
    target.ivPhoto = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // now null.
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
  }
}
