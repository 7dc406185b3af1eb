/*
 * Binds ContractListNewFragment's three filter labels to views in the inflated layout and routes
 * taps on the three filter layouts to onBtnClick. The constructor performs every lookup at once,
 * and unbind reverses all of it, after which this instance cannot be used again.
 */
package com.renlezo.sugar.activity.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class ContractListNewFragment_ViewBinding implements Unbinder {

    private ContractListNewFragment target;

    /**
     * Kept only so unbind can remove each layout's click listener.
     */
    private View view7f080263;
    private View view7f080264;
    private View view7f080265;

    public ContractListNewFragment_ViewBinding(final ContractListNewFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view has another type; the quoted text names the field in that error.
        target.tvFilterItem0 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item0, "field 'tvFilterItem0'", TextView.class);
        target.tvFilterItem1 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item1, "field 'tvFilterItem1'", TextView.class);
        target.tvFilterItem2 = Utils.findRequiredViewAsType(source, R.id.tv_filter_item2, "field 'tvFilterItem2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_filter_item0, "method 'onBtnClick'");
        view7f080263 = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive while one is still
        // being handled. This guard sits in front of the separate double-click check in
        // onBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_filter_item1, "method 'onBtnClick'");
        view7f080264 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_filter_item2, "method 'onBtnClick'");
        view7f080265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContractListNewFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFilterItem0 = null;
        target.tvFilterItem1 = null;
        target.tvFilterItem2 = null;

        // Detaching the listeners stops the layouts from calling into the fragment after unbind.
        view7f080263.setOnClickListener(null);
        view7f080263 = null;
        view7f080264.setOnClickListener(null);
        view7f080264 = null;
        view7f080265.setOnClickListener(null);
        view7f080265 = null;
    }
}
