/*
 * Connects five views of TransitOrderDetailActivity to its onBtnClick: the contact phone, the two
 * address fields and the two bottom buttons. Each view gets its own DebouncingOnClickListener that
 * forwards the clicked view. The views are kept in fields so that unbind can detach every listener
 * and release the references.
 */
package com.renlezo.sugar.activity.transport;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class TransitOrderDetailActivity_ViewBinding implements Unbinder {
    private TransitOrderDetailActivity target;

    /**
     * These fields exist only so that unbind can reach the views again and remove their listeners.
     */
    private View viewContactMobile;
    private View viewFarmerSpot;
    private View viewFactoryAddress;
    private View viewBottomLeftBtn;
    private View viewBottomRightBtn;

    public TransitOrderDetailActivity_ViewBinding(TransitOrderDetailActivity target) {
        // With no source view given, the views are looked up anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public TransitOrderDetailActivity_ViewBinding(final TransitOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so every one of the five ids must
        // exist in the layout.
        view = Utils.findRequiredView(source, R.id.tv_transit_order_contact_mobile, "method 'onBtnClick'");
        viewContactMobile = view;
        // The debouncing listener filters repeated taps before onBtnClick runs its own fast-click
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transit_order_farmer_spot, "method 'onBtnClick'");
        viewFarmerSpot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transit_order_factory_address, "method 'onBtnClick'");
        viewFactoryAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_left_btn, "method 'onBtnClick'");
        viewBottomLeftBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_right_btn, "method 'onBtnClick'");
        viewBottomRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every listener is removed before its view reference is dropped, so the views keep no
        // link back to the activity.
        viewContactMobile.setOnClickListener(null);
        viewContactMobile = null;
        viewFarmerSpot.setOnClickListener(null);
        viewFarmerSpot = null;
        viewFactoryAddress.setOnClickListener(null);
        viewFactoryAddress = null;
        viewBottomLeftBtn.setOnClickListener(null);
        viewBottomLeftBtn = null;
        viewBottomRightBtn.setOnClickListener(null);
        viewBottomRightBtn = null;
    }
}
