/*
 * Connects SubsidyInputActivity to its views. The constructor looks up the seven annotated fields
 * by ID and routes clicks on the land-code row, the date row and the bottom button to onBtnClick
 * through debouncing listeners. The three clickable views are kept in fields so that unbind can
 * detach their listeners. unbind also nulls every bound field and can run only once.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class SubsidyInputActivity_ViewBinding implements Unbinder {
    private SubsidyInputActivity target;

    private View viewLandCode;
    private View viewApplyDate;
    private View viewBottomBtn;

    public SubsidyInputActivity_ViewBinding(SubsidyInputActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SubsidyInputActivity_ViewBinding(final SubsidyInputActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the ID is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tvLandCode = Utils.findRequiredViewAsType(source, R.id.tv_subsidy_land_code, "field 'tvLandCode'", TextView.class);
        target.tvApplyDate = Utils.findRequiredViewAsType(source, R.id.tv_subsidy_apply_date, "field 'tvApplyDate'", TextView.class);
        target.etFarmerName = Utils.findRequiredViewAsType(source, R.id.et_subsidy_farmer_name, "field 'etFarmerName'", EditText.class);
        target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_subsidy_bank_name, "field 'etBankName'", EditText.class);
        target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_subsidy_bank_card_no, "field 'etBankCardNo'", EditText.class);
        target.etVariety = Utils.findRequiredViewAsType(source, R.id.et_subsidy_sugarcane_variety, "field 'etVariety'", EditText.class);
        target.etTractorPloughFee = Utils.findRequiredViewAsType(source, R.id.et_subsidy_tractor_plough_fee, "field 'etTractorPloughFee'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.layout_subsidy_land_code, "method 'onBtnClick'");
        viewLandCode = view;
        // All three listeners forward to the same onBtnClick, which tells the views apart by ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_subsidy_apply_date, "method 'onBtnClick'");
        viewApplyDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
        viewBottomBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SubsidyInputActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvLandCode = null;
        target.tvApplyDate = null;
        target.etFarmerName = null;
        target.etBankName = null;
        target.etBankCardNo = null;
        target.etVariety = null;
        target.etTractorPloughFee = null;

        // The listeners are removed so these views no longer hold references back to the activity.
        viewLandCode.setOnClickListener(null);
        viewLandCode = null;
        viewApplyDate.setOnClickListener(null);
        viewApplyDate = null;
        viewBottomBtn.setOnClickListener(null);
        viewBottomBtn = null;
    }
}
