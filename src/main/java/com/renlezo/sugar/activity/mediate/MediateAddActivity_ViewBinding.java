/*
 * Connects MediateAddActivity's eight view fields and six clickable section rows to a view tree,
 * after the base class has bound its own views. Each row gets a debouncing click listener that
 * forwards the clicked view to onBtnClick. unbind reverses this: it clears the fields, detaches
 * and drops the listeners, then lets the base class unbind. A binding can be unbound only once.
 */
package com.renlezo.sugar.activity.mediate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class MediateAddActivity_ViewBinding extends BaseMediateAddActivity_ViewBinding {
    /**
     * Held so unbind can clear the activity's fields; set to null once unbound.
     */
    private MediateAddActivity target;

    /**
     * Row views kept only so unbind can remove their listeners.
     */
    private View view7f08027f;
    private View view7f080282;
    private View view7f080287;
    private View view7f080285;
    private View view7f080286;
    private View view7f080281;

    public MediateAddActivity_ViewBinding(MediateAddActivity target) {
        // Uses the window's decor view as the root, so every id must be found in the activity's
        // own layout.
        this(target, target.getWindow().getDecorView());
    }

    public MediateAddActivity_ViewBinding(final MediateAddActivity target, View source) {
        // The base class binds first, so base fields are already set when this constructor runs.
        super(target, source);

        this.target = target;

        View view;
        // The string passed with each lookup names the field or method, and is used in the
        // library's error message if the view is missing or of another type.
        target.tvContract = Utils.findRequiredViewAsType(source, R.id.tv_mediate_contract, "field 'tvContract'", TextView.class);
        target.etAppealObject = Utils.findRequiredViewAsType(source, R.id.et_mediate_appeal_object, "field 'etAppealObject'", EditText.class);
        target.etAppealObjectMobile = Utils.findRequiredViewAsType(source, R.id.et_mediate_appeal_object_mobile, "field 'etAppealObjectMobile'", EditText.class);
        target.tvCutOrder = Utils.findRequiredViewAsType(source, R.id.tv_mediate_cut_ticket, "field 'tvCutOrder'", TextView.class);
        target.tvSettlementOrder = Utils.findRequiredViewAsType(source, R.id.tv_mediate_settlement_order, "field 'tvSettlementOrder'", TextView.class);
        target.tvWeightOrder = Utils.findRequiredViewAsType(source, R.id.tv_mediate_weight_order, "field 'tvWeightOrder'", TextView.class);
        target.tvTransitOrder = Utils.findRequiredViewAsType(source, R.id.tv_mediate_transit_order, "field 'tvTransitOrder'", TextView.class);
        target.tvLandParcel = Utils.findRequiredViewAsType(source, R.id.tv_mediate_land_parcel, "field 'tvLandParcel'", TextView.class);

        view = Utils.findRequiredView(source, R.id.layout_mediate_contract, "method 'onBtnClick'");
        view7f08027f = view;
        // The debouncing listener is a second guard against repeated taps, on top of the click
        // check inside onBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_mediate_cut_ticket, "method 'onBtnClick'");
        view7f080281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_mediate_settlement_order, "method 'onBtnClick'");
        view7f080285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_mediate_weight_order, "method 'onBtnClick'");
        view7f080287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_mediate_transit_order, "method 'onBtnClick'");
        view7f080286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_mediate_land_parcel, "method 'onBtnClick'");
        view7f080282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        MediateAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContract = null;
        target.etAppealObject = null;
        target.etAppealObjectMobile = null;
        target.tvCutOrder = null;
        target.tvSettlementOrder = null;
        target.tvWeightOrder = null;
        target.tvTransitOrder = null;
        target.tvLandParcel = null;

        // Listeners are removed before the references are dropped, so the rows no longer hold
        // callbacks into the activity.
        view7f08027f.setOnClickListener(null);
        view7f08027f = null;
        view7f080281.setOnClickListener(null);
        view7f080281 = null;
        view7f080285.setOnClickListener(null);
        view7f080285 = null;
        view7f080287.setOnClickListener(null);
        view7f080287 = null;
        view7f080286.setOnClickListener(null);
        view7f080286 = null;
        view7f080282.setOnClickListener(null);
        view7f080282 = null;

        // Runs last so the base class's bindings are released after this class's own.
        super.unbind();
    }
}
