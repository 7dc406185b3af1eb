/*
 * Generated view binding for the address edit screen: it finds the three text inputs and the
 * region label by id, and wires the region label, default-address toggle and submit button to the
 * activity's onBtnClick. The three clickable views are kept in fields so unbind can remove their
 * listeners after clearing the activity's view fields.
 */
package com.renlezo.sugar.activity.user.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ShippingAddressEditActivity_ViewBinding implements Unbinder {
    private ShippingAddressEditActivity target;

    private View viewSsq;
    private View viewSetDefaultBtn;
    private View viewSubmitBtn;

    public ShippingAddressEditActivity_ViewBinding(ShippingAddressEditActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ShippingAddressEditActivity_ViewBinding(final ShippingAddressEditActivity target, View source) {
        this.target = target;

        View view;
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_address_username, "field 'etUserName'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_address_mobile, "field 'etMobile'", EditText.class);
        // The region label is both a bound field and a click target, so one lookup feeds both the
        // cast to TextView and the listener.
        view = Utils.findRequiredView(source, R.id.tv_address_ssq, "field 'tvSSQ' and method 'onBtnClick'");
        target.tvSSQ = Utils.castView(view, R.id.tv_address_ssq, "field 'tvSSQ'", TextView.class);
        viewSsq = view;
        // Each click passes through DebouncingOnClickListener before reaching onBtnClick, on top
        // of the activity's own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address_info, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_address_set_default_btn, "method 'onBtnClick'");
        viewSetDefaultBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_address_submit_btn, "method 'onBtnClick'");
        viewSubmitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ShippingAddressEditActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.etMobile = null;
        target.tvSSQ = null;
        target.etAddress = null;

        // Listeners are removed so the views no longer hold the listeners that reference the
        // activity.
        viewSsq.setOnClickListener(null);
        viewSsq = null;
        viewSetDefaultBtn.setOnClickListener(null);
        viewSetDefaultBtn = null;
        viewSubmitBtn.setOnClickListener(null);
        viewSubmitBtn = null;
    }
}
