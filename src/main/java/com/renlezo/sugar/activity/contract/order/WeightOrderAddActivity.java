/*
 * Records a weigh ticket for the cut ticket passed in by the caller and posts it to the server as
 * a JSON body. open() puts a CutTicket in the intent under "data", and onCreate reads it back,
 * using an empty one if none was passed, and shows its code. onBtnClick opens the time and
 * cut-type pickers and, for the submit button, checks the required fields before calling
 * trySubmit. trySubmit builds the request from the current field texts plus the ids held in data,
 * and on success sets RESULT_OK and leaves the screen.
 */
package com.renlezo.sugar.activity.contract.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ALog;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeightOrderAddActivity extends BaseAppActivity {
    @BindView(R.id.et_weight_order_varieties)
    EditText etVarieties;
    @BindView(R.id.tv_weight_order_heavy_time)
    TextView tvHeavyTime;
    @BindView(R.id.et_weight_order_heavy_user)
    EditText etHeavyUser;
    @BindView(R.id.et_weight_order_gross_weight)
    EditText etGrossWeight;
    @BindView(R.id.et_weight_order_tare_weight)
    EditText etTareWeight;
    @BindView(R.id.tv_weight_order_light_time)
    TextView tvLightTime;
    @BindView(R.id.et_weight_order_light_user)
    EditText etLightUser;
    @BindView(R.id.et_weight_order_check_user)
    EditText etCheckUser;
    @BindView(R.id.et_weight_order_buckle_miscellaneous_percent)
    EditText etBuckleMiscellaneousPercent;
    @BindView(R.id.tv_weight_order_cut_type)
    TextView tvCutType;
    @BindView(R.id.et_weight_order_price)
    EditText etSugarPrice;
    @BindView(R.id.et_weight_order_transport_fee)
    EditText etTransportFee;
    @BindView(R.id.et_weight_order_remark)
    EditText etRemark;

    /**
     * Cut ticket this weighing belongs to; onCreate makes it non-null, and trySubmit reads its id,
     * contract id and contract number from it.
     */
    private CutTicket data;
    /**
     * Options for the cut-type picker; null until the first time that picker is opened, then built
     * once and reused for every later pick.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> cutTypes;

    /**
     * Puts the cut ticket in the intent under the same "data" key that onCreate reads, and passes
     * 300 to forward along with it; trySubmit later sets RESULT_OK for the caller on a successful
     * submit.
     */
    public static void open(BaseAppActivity mActivity, CutTicket data) {
        Intent intent = new Intent(mActivity, WeightOrderAddActivity.class);
        intent.putExtra("data", data);
        mActivity.forward(intent, 300);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "收购过磅");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "提交");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to an empty CutTicket when no extra was passed, so the getters here and in
        // trySubmit have an object to read from; the ids sent are then whatever that empty object
        // returns.
        data = (CutTicket) getIntentSerializable("data");
        if (StringUtils.isNull(data)) {
            data = new CutTicket();
        }

        addTextViewByIdAndStr(R.id.tv_cut_order_no, data.getCutTicketCode());
    }

    @OnClick({R.id.layout_weight_order_heavy_time,
            R.id.layout_weight_order_light_time,
            R.id.layout_weight_order_cut_type,
            R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Drops a click that XClickUtil treats as too soon after the last one, so a quick double
        // tap cannot open two pickers or send the ticket twice.
        if (XClickUtil.isFastDoubleClick(view)) return;
        switch (view.getId()) {
            case R.id.layout_weight_order_heavy_time:
                // The picker opens on the text already shown and writes its result straight into
                // the field; trySubmit later appends ":00", so a text ending in 08:30 is sent
                // ending in 08:30:00.
                WheelPicker.showDateTimePicker(this, "选择重磅时间", result
                        -> tvHeavyTime.setText(result), tvHeavyTime.getText().toString());
                break;
            case R.id.layout_weight_order_light_time:
                WheelPicker.showDateTimePicker(this, "选择轻磅时间", result
                        -> tvLightTime.setText(result), tvLightTime.getText().toString());
                break;
            case R.id.layout_weight_order_cut_type:
                // The two options share one text for label and value, and the chosen value is
                // written to tvCutType and sent as cutType.
                if (cutTypes == null) {
                    cutTypes = new ArrayList<>(2);
                    cutTypes.add(new ActionSheetRowPicker.ListItem("机收", "机收"));
                    cutTypes.add(new ActionSheetRowPicker.ListItem("人工", "人工"));
                }

                // Preselects the text already shown so that reopening the picker marks the earlier
                // choice; create() is the last call in the chain.
                new ActionSheetRowPicker.DialogBuilder(this)
                        .setTitle("砍蔗方式")
                        .addDatas(cutTypes)
                        .setSelectedValue(tvCutType.getText().toString())
                        .setActionSheetRowPickerListener(list -> {
                                    // Only the first entry of the returned list is used; an empty
                                    // result leaves the previous cut type in place.
                                    if (StringUtils.isNotEmpty(list)) {
                                        tvCutType.setText((String) list.get(0));
                                    }
                                }
                        ).create();
                break;
            case R.id.tv_bottom_btn:
                // Checks run in screen order and stop at the first empty field, toasting that
                // field's hint as the message, so every checked view needs a hint in the layout or
                // getHint().toString() fails; only emptiness is tested, so for example a gross
                // weight below the tare weight is not caught here.
                if (StringUtils.isEmpty(etVarieties.getText().toString())) {
                    toasty(etVarieties.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(tvHeavyTime.getText().toString())) {
                    toasty(tvHeavyTime.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etHeavyUser.getText().toString())) {
                    toasty(etHeavyUser.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etGrossWeight.getText().toString())) {
                    toasty(etGrossWeight.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etTareWeight.getText().toString())) {
                    toasty(etTareWeight.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(tvLightTime.getText().toString())) {
                    toasty(tvLightTime.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etLightUser.getText().toString())) {
                    toasty(etLightUser.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etCheckUser.getText().toString())) {
                    toasty(etCheckUser.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etBuckleMiscellaneousPercent.getText().toString())) {
                    toasty(etBuckleMiscellaneousPercent.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(tvCutType.getText().toString())) {
                    toasty(tvCutType.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etSugarPrice.getText().toString())) {
                    toasty(etSugarPrice.getHint().toString());
                    return;
                }

                if (StringUtils.isEmpty(etTransportFee.getText().toString())) {
                    toasty(etTransportFee.getHint().toString());
                    return;
                }

                // Reached only when all twelve checked fields hold text; the remark is the one
                // field allowed to stay empty.
                trySubmit();
                break;
        }
    }

    /**
     * Sends the weigh ticket; the field texts go to the server as they were typed, and parsing and
     * checking the numbers is left to the server.
     */
    private void trySubmit() {
        // The dialog shown here is closed in onOk before either branch runs.
        showDialog();

        JSONObject params = new JSONObject();
        params.put("cutTicketId", data.getId());
        params.put("contractId", data.getContractId());
        params.put("contractNo", data.getContractNo());
        params.put("varieties", etVarieties.getText().toString());
        // Adds a seconds part to the picker text, and lightWeightTime below gets the same
        // treatment, so both times reach the server with seconds.
        params.put("heavyWeightTime", String.format("%s:00", tvHeavyTime.getText().toString()));
        params.put("heavyWeightOperator", etHeavyUser.getText().toString());
        params.put("grossWeight", etGrossWeight.getText().toString());
        params.put("tareWeight", etTareWeight.getText().toString());
        params.put("lightWeightOperator", etLightUser.getText().toString());
        params.put("lightWeightTime", String.format("%s:00", tvLightTime.getText().toString()));
        params.put("qualityOperator", etCheckUser.getText().toString());
        params.put("shippingFee", etTransportFee.getText().toString());
        params.put("buckleMiscellaneous", etBuckleMiscellaneousPercent.getText().toString());
        params.put("cutType", tvCutType.getText().toString());
        params.put("fee", etSugarPrice.getText().toString());// 单价
        params.put("remark", etRemark.getText().toString());
        // Logs the exact body that is sent next, because the same params object is serialised
        // again on the request.
        ALog.i(JSONObject.toJSONString(params));
        RequestParams requestParams = HttpUtil.requestParams("https://203.0.113.10:65006/", "supply/supplyWeightTicket/insertWeightTicket");
        // The JSON string becomes the raw request body, and setAsJsonContent has xUtils post it as
        // a JSON body rather than as form fields.
        requestParams.setBodyContent(JSON.toJSONString(params));
        requestParams.setAsJsonContent(true);
        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult response) {
                closeDialog();
                // A reply that arrives but is not a success is handed to handleHttpResp, and the
                // screen stays open with the entered values.
                if (response.isSuccess()) {
                    toasty("提交成功");
                    // The result must be set before goBack so that the caller receives RESULT_OK
                    // when this screen closes.
                    setResult(RESULT_OK);
                    goBack();

                } else {
                    handleHttpResp(response);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The endpoint path is passed to handleHttpError together with the exception, so
                // the failure can be reported with the call that caused it.
                handleHttpError("supply/supplyWeightTicket/insertWeightTicket", e);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_weight_order_add;
    }
}
