/*
 * Connects the activity's form views and click handlers, ButterKnife-style, and undoes that
 * connection in unbind. The constructor finds the twelve form fields by id and writes them
 * straight into the activity's package-visible fields. It then hooks eight clickable views to the
 * single onBtnClick, which dispatches on the view id. The clickable views are kept as fields so
 * that unbind can detach their listeners.
 */
package com.renlezo.sugar.activity.labour;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

public class LabourAddActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field, so a null target means the binding has already been released.
     */
    private LabourAddActivity target;

    /**
     * Held so that unbind can remove each click listener.
     */
    private View viewTypeNeeds;
    private View viewTypeSupply;
    private View viewCategory;
    private View viewSettlementType;
    private View viewShowMobile;
    private View viewHideMobile;
    private View viewWorkArea;
    private View viewBottomBtn;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set.
     */
    public LabourAddActivity_ViewBinding(LabourAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LabourAddActivity_ViewBinding(final LabourAddActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted description, if the id is missing or the
        // view has the wrong type. The layout must therefore contain every one of these ids.
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_labour_category, "field 'tvCategory'", TextView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_labour_title, "field 'etTitle'", EditText.class);
        target.etPersonCount = Utils.findRequiredViewAsType(source, R.id.et_labour_person_count, "field 'etPersonCount'", EditText.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_labour_price, "field 'etPrice'", EditText.class);
        target.etPriceUnit = Utils.findRequiredViewAsType(source, R.id.et_labour_price_unit, "field 'etPriceUnit'", EditText.class);
        target.tvSettlementType = Utils.findRequiredViewAsType(source, R.id.tv_labour_settlement_type, "field 'tvSettlementType'", TextView.class);
        target.etWorkTime = Utils.findRequiredViewAsType(source, R.id.et_labour_work_time, "field 'etWorkTime'", EditText.class);
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_labour_work_area, "field 'tvRegion'", TextView.class);
        target.etContactUser = Utils.findRequiredViewAsType(source, R.id.et_labour_contact_user, "field 'etContactUser'", EditText.class);
        target.etContactMobile = Utils.findRequiredViewAsType(source, R.id.et_labour_contact_mobile, "field 'etContactMobile'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_labour_address, "field 'etAddress'", EditText.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_labour_desc, "field 'etDesc'", EditText.class);

        // All eight clickable views lead to the one onBtnClick. The debouncing listener filters
        // repeat taps before the XClickUtil check inside onBtnClick.
        viewTypeNeeds = Utils.findRequiredView(source, R.id.tv_labour_type_needs, "method 'onBtnClick'");
        viewTypeNeeds.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewTypeSupply = Utils.findRequiredView(source, R.id.tv_labour_type_supply, "method 'onBtnClick'");
        viewTypeSupply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewCategory = Utils.findRequiredView(source, R.id.layout_labour_category, "method 'onBtnClick'");
        viewCategory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewSettlementType = Utils.findRequiredView(source, R.id.layout_labour_settlement_type, "method 'onBtnClick'");
        viewSettlementType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewShowMobile = Utils.findRequiredView(source, R.id.tv_labour_show_mobile, "method 'onBtnClick'");
        viewShowMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewHideMobile = Utils.findRequiredView(source, R.id.tv_labour_hide_mobile, "method 'onBtnClick'");
        viewHideMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewWorkArea = Utils.findRequiredView(source, R.id.layout_labour_work_area, "method 'onBtnClick'");
        viewWorkArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });

        viewBottomBtn = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onBtnClick'");
        viewBottomBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulls the target first, so a second call throws instead of reaching released views.
        LabourAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field, so the activity must not use any of them after unbind.
        target.tvCategory = null;
        target.etTitle = null;
        target.etPersonCount = null;
        target.etPrice = null;
        target.etPriceUnit = null;
        target.tvSettlementType = null;
        target.etWorkTime = null;
        target.tvRegion = null;
        target.etContactUser = null;
        target.etContactMobile = null;
        target.etAddress = null;
        target.etDesc = null;

        // Detaches each listener before dropping its view, so a late click can no longer call into
        // the activity.
        viewTypeNeeds.setOnClickListener(null);
        viewTypeNeeds = null;
        viewTypeSupply.setOnClickListener(null);
        viewTypeSupply = null;
        viewCategory.setOnClickListener(null);
        viewCategory = null;
        viewSettlementType.setOnClickListener(null);
        viewSettlementType = null;
        viewShowMobile.setOnClickListener(null);
        viewShowMobile = null;
        viewHideMobile.setOnClickListener(null);
        viewHideMobile = null;
        viewWorkArea.setOnClickListener(null);
        viewWorkArea = null;
        viewBottomBtn.setOnClickListener(null);
        viewBottomBtn = null;
    }
}
