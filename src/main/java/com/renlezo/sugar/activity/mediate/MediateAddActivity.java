/*
 * Drives a form for filing a mediation request whose visible sections, required fields and
 * submitted values depend on the type text shown in tvType. Each type change resets every optional
 * section to hidden in onMediateTypeChange and then reveals the sections that type needs.
 * getCheckInputFieldMsg checks those same per-type fields before submit, and getParams_2 turns the
 * form into JSON. Clicks on the section rows open pick pages; onActivityResult writes the picks
 * back into the text views. The contract ids kept in tvContract's R.id.view_tag tag are needed
 * before any order or land page can open, so a contract must be picked first.
 */
package com.renlezo.sugar.activity.mediate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.common.LandParcelPickActivity;
import com.renlezo.sugar.activity.contract.ContractPickActivity;
import com.renlezo.sugar.activity.contract.detail.ContractLandDetailActivity;
import com.renlezo.sugar.activity.contract.order.CutOrderPickActivity;
import com.renlezo.sugar.activity.contract.order.SettlementOrderPickActivity;
import com.renlezo.sugar.activity.contract.order.WeightOrderPickActivity;
import com.renlezo.sugar.activity.transport.TransitOrderPickActivity;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.UserService;

public class MediateAddActivity extends BaseMediateAddActivity {

    @BindView(R.id.tv_mediate_contract)
    TextView tvContract;
    @BindView(R.id.et_mediate_appeal_object)
    EditText etAppealObject;
    @BindView(R.id.et_mediate_appeal_object_mobile)
    EditText etAppealObjectMobile;
    @BindView(R.id.tv_mediate_cut_ticket)
    TextView tvCutOrder;
    @BindView(R.id.tv_mediate_settlement_order)
    TextView tvSettlementOrder;
    @BindView(R.id.tv_mediate_weight_order)
    TextView tvWeightOrder;
    @BindView(R.id.tv_mediate_transit_order)
    TextView tvTransitOrder;
    @BindView(R.id.tv_mediate_land_parcel)
    TextView tvLandParcel;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mediate_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after the base setup so the sections shown on first display already match the type
        // text set there.
        super.onCreate(savedInstanceState);
        onMediateTypeChange();
    }

    /**
     * Ticks the clicked quick-select item, unticks the other two and copies its text into the
     * reason field; the clicked view must be a TextView, or the cast fails.
     */
    public void onMediateReasonItemClick(View view){
        int[] itemIds = new int[]{R.id.tv_mediate_reason_quick_select_item1,
                R.id.tv_mediate_reason_quick_select_item2,
                R.id.tv_mediate_reason_quick_select_item3};
        for (int itemId : itemIds) {
            TextView view1 = findViewById(itemId);
            view1.setCompoundDrawablesWithIntrinsicBounds(0, 0, (itemId == view.getId() ? R.mipmap.icon_checked: R.mipmap.icon_uncheck), 0);
        }
        etReason.setText(((TextView) view).getText().toString());
    }

    /**
     * Every optional section is first hidden and the defaults restored, then one type branch
     * reveals its own rows. Without the reset, switching from one type to another would leave the
     * previous type's rows visible. A type that matches no branch keeps only the contract row, a
     * read-only appeal object and the default photo title.
     */
    @Override
    protected void onMediateTypeChange() {
        String typeStr = tvType.getText().toString();
        hideViewId(R.id.line_mediate_settlement_order, true);
        hideViewId(R.id.layout_mediate_settlement_order, true);
        hideViewId(R.id.line_mediate_cut_ticket, true);
        hideViewId(R.id.layout_mediate_cut_ticket, true);
        hideViewId(R.id.line_mediate_transit_order, true);
        hideViewId(R.id.layout_mediate_transit_order, true);
        hideViewId(R.id.line_mediate_weight_order, true);
        hideViewId(R.id.layout_mediate_weight_order, true);
        hideViewId(R.id.line_mediate_land_parcel, true);
        hideViewId(R.id.layout_mediate_land_parcel, true);
        hideViewId(R.id.line_mediate_reason_quick_select, true);
        hideViewId(R.id.layout_mediate_reason_quick_select, true);
        hideViewId(R.id.tv_mediate_reason_quick_select_item3, true);
        showViewById(R.id.layout_mediate_contract);
        showViewById(R.id.line_mediate_contract);
        hideViewId(R.id.line_mediate_appeal_object_mobile, true);
        hideViewId(R.id.layout_mediate_appeal_object_mobile, true);
        etAppealObject.setEnabled(false);
        addTextViewByIdAndStr(R.id.tv_mediate_photos_title, "上传图片");

        TextView tvSettlementTitle = ViewFindUtils.find(this, R.id.tv_mediate_settlement_order_title);
        TextView tvWeightOrderTitle = ViewFindUtils.find(this, R.id.tv_mediate_weight_order_title);
        // Both titles get the required marker by default; the 蔗款兑付 branch swaps it for a
        // transparent icon, because for that type only one of the two orders is needed.
        tvSettlementTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_require, 0, 0, 0);
        tvWeightOrderTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_require, 0, 0, 0);
        if("蔗款兑付".equals(typeStr)) {
            showViewById(R.id.line_mediate_reason_quick_select);
            showViewById(R.id.layout_mediate_reason_quick_select);
            showViewById(R.id.tv_mediate_reason_quick_select_item3);
            showViewById(R.id.line_mediate_settlement_order);
            showViewById(R.id.layout_mediate_settlement_order);
            showViewById(R.id.line_mediate_weight_order);
            showViewById(R.id.layout_mediate_weight_order);
            tvSettlementTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_transparent, 0, 0, 0);
            tvWeightOrderTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_transparent, 0, 0, 0);
        }
        // The only type that hides the contract row and lets the appeal object and phone be typed
        // by hand. Otherwise those are filled from the chosen contract and the object field stays
        // disabled.
        if("地块属主判定".equals(typeStr)) {
            showViewById(R.id.line_mediate_land_parcel);
            showViewById(R.id.layout_mediate_land_parcel);
            hideViewId(R.id.layout_mediate_contract, true);
            hideViewId(R.id.line_mediate_contract, true);
            etAppealObject.setEnabled(true);
            showViewById(R.id.line_mediate_appeal_object_mobile);
            showViewById(R.id.layout_mediate_appeal_object_mobile);
            addTextViewByIdAndStr(R.id.tv_mediate_photos_title, "土地承包合同照片");
        }
        if("种植品种不符".equals(typeStr)) {
            showViewById(R.id.line_mediate_land_parcel);
            showViewById(R.id.layout_mediate_land_parcel);
        }
        if("砍收不合理".equals(typeStr)) {
            showViewById(R.id.line_mediate_cut_ticket);
            showViewById(R.id.layout_mediate_cut_ticket);
        }
        if("甘蔗外流".equals(typeStr) || "运蔗不合理".equals(typeStr)) {
            showViewById(R.id.line_mediate_transit_order);
            showViewById(R.id.layout_mediate_transit_order);
        }
    }

    @Override
    protected String getCheckInputFieldMsg() {
        String typeStr = tvType.getText().toString();
        if("蔗款兑付".equals(typeStr) && StringUtils.isEmpty(tvSettlementOrder.getText().toString()) && StringUtils.isEmpty(tvWeightOrder.getText().toString())) {
            return "结算单和过磅单二者不能同时为空";
        }
        if("种植品种不符".equals(typeStr)) {
            if(StringUtils.isEmpty(tvLandParcel.getText().toString())) return tvLandParcel.getHint().toString();
        }
        if("地块属主判定".equals(typeStr)) {
            if(StringUtils.isEmpty(tvLandParcel.getText().toString())) return tvLandParcel.getHint().toString();
            if(StringUtils.isEmpty(etAppealObject.getText().toString())) return etAppealObject.getHint().toString();
            if(StringUtils.isEmpty(etAppealObjectMobile.getText().toString())) return etAppealObjectMobile.getHint().toString();
        }
        if("砍收不合理".equals(typeStr)) {
            if(StringUtils.isEmpty(tvCutOrder.getText().toString())) return tvCutOrder.getHint().toString();
        }
        if("甘蔗外流".equals(typeStr) || "运蔗不合理".equals(typeStr)) {
            if(StringUtils.isEmpty(tvTransitOrder.getText().toString())) return tvTransitOrder.getHint().toString();
        }
        return null;
    }

    @Override
    protected JSONObject getParams_2() {
        JSONObject params = new JSONObject();
        params.put("trackingno", tvTransitOrder.getText().toString());
        params.put("weighingno", tvWeightOrder.getText().toString());
        params.put("contractno", tvContract.getText().toString());
        params.put("statementno", tvSettlementOrder.getText().toString());
        params.put("cutticket", tvCutOrder.getText().toString());
        params.put("defendant", etAppealObject.getText().toString());
        JSONArray appealObjects = new JSONArray();
        String[] appealNames = etAppealObject.getText().toString().split(",");
        String[] appealPhones = etAppealObjectMobile.getText().toString().split(",");
        for(int i=0; appealNames != null && i < appealNames.length; i++) {
            JSONObject appealObject = new JSONObject();
            appealObject.put("name", appealNames[i]);
            appealObject.put("phone", (appealPhones != null && i < appealPhones.length) ? appealPhones[i] : "");
            appealObject.put("landparcel", tvLandParcel.getText().toString());
            appealObjects.add(appealObject);
        }
        params.put("complaintobject", appealObjects);
        return params;
    }

    @OnClick({R.id.layout_mediate_contract, R.id.layout_mediate_settlement_order, R.id.layout_mediate_weight_order,
            R.id.layout_mediate_cut_ticket, R.id.layout_mediate_transit_order, R.id.layout_mediate_land_parcel})
    public void onBtnClick(View view) {
        // Drops a click that follows another too quickly on the same view, so a page is not opened
        // twice.
        if (XClickUtil.isFastDoubleClick(view)) return;
        switch (view.getId()) {
            case R.id.layout_mediate_contract:
                // The ids picked last time are passed back to the contract picker, or "" on first
                // use. The flag is true only for the 一地多签 type.
                Object contractIds = tvContract.getTag(R.id.view_tag);
                ContractPickActivity.open(this,
                        StringUtils.isNull(contractIds) ? "" : contractIds.toString(),
                        "一地多签".equals(tvType.getText().toString()));
                break;
            case R.id.layout_mediate_settlement_order:
                if(StringUtils.isNull(tvContract.getTag(R.id.view_tag))) {
                    toasty("请选择合同");
                    return;
                }
                SettlementOrderPickActivity.open(this, tvContract.getTag(R.id.view_tag).toString(), tvSettlementOrder.getText().toString());
                break;
            case R.id.layout_mediate_weight_order:
                if(StringUtils.isNull(tvContract.getTag(R.id.view_tag))) {
                    toasty("请选择合同");
                    return;
                }
                WeightOrderPickActivity.open(this, tvContract.getTag(R.id.view_tag).toString(), tvWeightOrder.getText().toString());
                break;
            case R.id.layout_mediate_cut_ticket:
                // Unlike the other order rows, this one checks the contract numbers shown in the
                // text, not the ids in the tag, and it passes those numbers to the picker.
                if(StringUtils.isEmpty(tvContract.getText().toString())) {
                    toasty("请选择合同");
                    return;
                }
                CutOrderPickActivity.open(this, tvContract.getText().toString(), tvCutOrder.getText().toString());
                break;
            case R.id.layout_mediate_transit_order:
                if(StringUtils.isNull(tvContract.getTag(R.id.view_tag))) {
                    toasty("请选择合同");
                    return;
                }
                TransitOrderPickActivity.open(this, tvContract.getTag(R.id.view_tag).toString(), tvTransitOrder.getText().toString());
                break;
            case R.id.layout_mediate_land_parcel:
                // For 地块属主判定 there is no contract, so parcels are picked for the logged-in user,
                // and any parcel picked before is passed along. Other types open the land detail
                // of the chosen contract, whose id tag must parse as a single long.
                if("地块属主判定".equals(tvType.getText().toString())) {
                    LandParcel land = StringUtils.isNotNull(tvLandParcel.getTag()) ? (LandParcel) tvLandParcel.getTag() : null;
                    LandParcelPickActivity.open(this, land, LoginUserMgr.getInstance().getUserId());
                }else{
                    if(StringUtils.isNull(tvContract.getTag(R.id.view_tag))) {
                        toasty("请选择合同");
                        return;
                    }
                    ContractLandDetailActivity.open(this,
                            Long.parseLong(tvContract.getTag(R.id.view_tag).toString()), true);
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // request codes of the pick pages opened from onBtnClick
            if(requestCode == 391){
                tvSettlementOrder.setText(data.getStringExtra("settlementOrderNos"));
            }else if(requestCode == 393){
                tvTransitOrder.setText(data.getStringExtra("transitOrderNos"));
            }else if(requestCode == 392){
                tvCutOrder.setText(data.getStringExtra("cutOrderNos"));
            }else if(requestCode == 394){
                tvWeightOrder.setText(data.getStringExtra("weightOrderNos"));
            }else if(requestCode == 400 || requestCode == 330){
                LandParcel land = (LandParcel)data.getSerializableExtra("land");
                tvLandParcel.setText(land.getParcelCode());
                tvLandParcel.setTag(land);
            }else if (requestCode == 390) {
                // The numbers are shown in the text while the ids go to the tag that later picks
                // depend on. The appeal object is filled from the Jia fields when the user has the
                // farmer role, and from the Yi fields otherwise.
                tvContract.setText(data.getStringExtra("contractNos"));
                tvContract.setTag(R.id.view_tag, data.getStringExtra("contractIds"));
                if(UserService.isFarmerRole()) {
                    etAppealObject.setText(data.getStringExtra("contractJias"));
                    etAppealObjectMobile.setText(data.getStringExtra("contractJiaPhones"));
                }else{
                    etAppealObject.setText(data.getStringExtra("contractYis"));
                    etAppealObjectMobile.setText(data.getStringExtra("contractYiPhones"));
                }
            }
        }
    }
}
