/*
 * Binds DriverProfileUpdateActivity's annotated fields to views in a root view and routes the five
 * clickable views to onBtnClick through debouncing listeners. unbind clears the fields and
 * listeners and may be called only once per binding.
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

public class DriverProfileUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null state marks the binding as already
     * cleared.
     */
    private DriverProfileUpdateActivity target;

    /**
     * The clicked views are kept so unbind can remove their listeners. Photo, factory, area,
     * vehicle type and bottom button are one each.
     */
    private View ivPhotoView;
    private View layoutFactoryView;
    private View layoutWorkAreaView;
    private View layoutVehicleTypeView;
    private View tvBottomBtnView;

    public DriverProfileUpdateActivity_ViewBinding(DriverProfileUpdateActivity target) {
        // Uses the window's decor view as the root, so every id below must exist somewhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public DriverProfileUpdateActivity_ViewBinding(DriverProfileUpdateActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type. The quoted
        // text names the field in that error.
        target.tvFactoryName = Utils.findRequiredViewAsType(source, R.id.tv_reg_factory_name, "field 'tvFactoryName'", TextView.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_reg_name, "field 'etUserName'", EditText.class);
        target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_reg_idcard_no, "field 'etIdCardNo'", EditText.class);
        target.tvWorkArea = Utils.findRequiredViewAsType(source, R.id.tv_reg_work_area, "field 'tvWorkArea'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_reg_address, "field 'etAddress'", EditText.class);
        target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tv_reg_vehicle_type, "field 'tvVehicleType'", TextView.class);
        target.etVehicleLoadWeight = Utils.findRequiredViewAsType(source, R.id.et_reg_vehicle_load_weight, "field 'etVehicleLoadWeight'", EditText.class);
        target.etVehicleNo = Utils.findRequiredViewAsType(source, R.id.et_reg_vehicle_no, "field 'etVehicleNo'", EditText.class);
        // The photo view is both a bound field and a click target, so one lookup is then cast to
        // ImageView.
        View view = Utils.findRequiredView(source, R.id.iv_reg_vehicle_photo, "field 'ivPhoto' and method 'onBtnClick'");
        target.ivPhoto = Utils.castView(view, R.id.iv_reg_vehicle_photo, "field 'ivPhoto'", ImageView.class);
        ivPhotoView = view;
        // Each listener extends DebouncingOnClickListener, which drops a click that arrives before
        // the previous one has been handled. This is in addition to the XClickUtil check inside
        // onBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        // The remaining four click targets are not fields. Each is looked up only to attach the
        // shared handler and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.layout_reg_factory, "method 'onBtnClick'");
        layoutFactoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_reg_work_area, "method 'onBtnClick'");
        layoutWorkAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_reg_vehicle_type, "method 'onBtnClick'");
        layoutVehicleTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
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
        DriverProfileUpdateActivity target = this.target;
        // A second call fails fast instead of touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFactoryName = null;
        target.etUserName = null;
        target.etIdCardNo = null;
        target.tvWorkArea = null;
        target.etAddress = null;
        target.tvVehicleType = null;
        target.etVehicleLoadWeight = null;
        target.etVehicleNo = null;
        target.ivPhoto = null;

        // Detaches every click listener so the views no longer call into the released activity.
        ivPhotoView.setOnClickListener(null);
        ivPhotoView = null;
        layoutFactoryView.setOnClickListener(null);
        layoutFactoryView = null;
        layoutWorkAreaView.setOnClickListener(null);
        layoutWorkAreaView = null;
        layoutVehicleTypeView.setOnClickListener(null);
        layoutVehicleTypeView = null;
        tvBottomBtnView.setOnClickListener(null);
        tvBottomBtnView = null;
    }
}
