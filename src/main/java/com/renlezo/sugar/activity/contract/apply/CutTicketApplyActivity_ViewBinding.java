/*
 * Connects CutTicketApplyActivity's annotated fields and its onBtnClick handler to views found
 * under a source view, and undoes both in unbind. Each field's view is looked up by id and cast to
 * its declared type. Each clickable view gets a DebouncingOnClickListener that forwards to
 * onBtnClick, and that view is kept in a field so unbind can detach the listener later.
 */
package com.renlezo.sugar.activity.contract.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class CutTicketApplyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private CutTicketApplyActivity target;

    /**
     * These hold the seven click sources so their listeners can be removed in unbind.
     */
    private View view7f08022c;
    private View view7f0802b2;
    private View view7f0802b3;
    private View view7f0802b8;
    private View view7f0802b5;
    private View view7f0802b7;
    private View view7f080464;

    public CutTicketApplyActivity_ViewBinding(CutTicketApplyActivity target) {
        // The window's decor view is used as the root for every lookup, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public CutTicketApplyActivity_ViewBinding(final CutTicketApplyActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once with an exception naming the field when the id is absent or
        // the view has another type.
        target.tvContract = Utils.findRequiredViewAsType(source, R.id.tv_ticket_apply_contract, "field 'tvContract'", TextView.class);
        target.tvField = Utils.findRequiredViewAsType(source, R.id.tv_ticket_apply_field, "field 'tvField'", TextView.class);
        target.tvVarieties = Utils.findRequiredViewAsType(source, R.id.tv_ticket_apply_varieties, "field 'tvVarieties'", TextView.class);
        target.etSugarPercent = Utils.findRequiredViewAsType(source, R.id.et_ticket_apply_sugar_percent, "field 'etSugarPercent'", EditText.class);
        target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_ticket_apply_min_weight, "field 'etWeight'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_ticket_apply_remark, "field 'etRemark'", EditText.class);
        target.tvPressSeason = Utils.findRequiredViewAsType(source, R.id.tv_ticket_apply_press_season, "field 'tvPressSeason'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_ticket_apply_remark, "field 'tvRemark'", TextView.class);
        // The photo view is both a field and a click source, so it is looked up once, cast for the
        // field, and then reused for the listener.
        view = Utils.findRequiredView(source, R.id.iv_ticket_apply_photo, "field 'ivPhoto' and method 'onBtnClick'");
        target.ivPhoto = Utils.castView(view, R.id.iv_ticket_apply_photo, "field 'ivPhoto'", ImageView.class);
        view7f08022c = view;
        // The debouncing listener drops clicks that arrive right after an earlier one, before
        // onBtnClick runs its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        // The remaining six views only receive click listeners and are not stored as activity
        // fields.
        view = Utils.findRequiredView(source, R.id.layout_ticket_apply_contract, "method 'onBtnClick'");
        view7f0802b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ticket_apply_field, "method 'onBtnClick'");
        view7f0802b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ticket_apply_varieties, "method 'onBtnClick'");
        view7f0802b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ticket_apply_press_season, "method 'onBtnClick'");
        view7f0802b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ticket_apply_remark, "method 'onBtnClick'");
        view7f0802b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
        view7f080464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CutTicketApplyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's fields stops it from keeping references to views after
        // unbinding.
        target.tvContract = null;
        target.tvField = null;
        target.tvVarieties = null;
        target.etSugarPercent = null;
        target.etWeight = null;
        target.etRemark = null;
        target.tvPressSeason = null;
        target.tvRemark = null;
        target.ivPhoto = null;

        // Each listener is removed and its field cleared, so the views no longer refer back to the
        // activity through onBtnClick.
        view7f08022c.setOnClickListener(null);
        view7f08022c = null;
        view7f0802b2.setOnClickListener(null);
        view7f0802b2 = null;
        view7f0802b3.setOnClickListener(null);
        view7f0802b3 = null;
        view7f0802b8.setOnClickListener(null);
        view7f0802b8 = null;
        view7f0802b5.setOnClickListener(null);
        view7f0802b5 = null;
        view7f0802b7.setOnClickListener(null);
        view7f0802b7 = null;
        view7f080464.setOnClickListener(null);
        view7f080464 = null;
    }
}
