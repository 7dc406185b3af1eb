/*
 * Confirms the unloading of a waybill. The driver enters the sundries weight and net weight and
 * attaches at least one photo, and the form is then posted to the unload endpoint. The waybill
 * comes from the launching intent. It supplies the variety and loading weight shown for reference,
 * and the loading-details id sent as the record key. On success it posts a sticky event with flag
 * 103, sets RESULT_OK and closes.
 */
package com.renlezo.sugar.activity.transport.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseUploadMutilPhotoActivity;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 卸货确认
 */
public class TransitOrderUnloadActivity extends BaseUploadMutilPhotoActivity {

    private Waybill order;
    @BindView(R.id.et_loading_sundries_weight)
    EditText etSundriesWeight;
    @BindView(R.id.et_loading_net_weight)
    EditText etNetWeight;

    public static void open(BaseAppActivity activity, Waybill order) {
        Intent intent = new Intent(activity, TransitOrderUnloadActivity.class);
        intent.putExtra("order", order);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "卸货确认");
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transit_order_unload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatePhotoLayoutUI();
        order = (Waybill) getIntentSerializable("order");
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }
        addTextViewByIdAndStr(R.id.tv_loading_product, order.getSugarcaneVarieties());
        // Shows an empty weight when the waybill has no loading details, rather than reading
        // through a null.
        addTextViewByIdAndStr(R.id.tv_loading_weight, StringUtils.isNotNull(order.getLoadingDetails()) ? order.getLoadingDetails().getLoadingWeight() : "");
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        return ViewFindUtils.find(this, R.id.layout_loading_photos);
    }

    /**
     * Checks the fields in order and stops at the first blank one. A blank weight field's own hint
     * text is shown as the prompt.
     */
    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.tv_bottom_btn) {
            if (StringUtils.isEmpty(etSundriesWeight.getText().toString())) {
                toasty(etSundriesWeight.getHint().toString());
                return;
            }
            if (StringUtils.isEmpty(etNetWeight.getText().toString())) {
                toasty(etNetWeight.getHint().toString());
                return;
            }

            // The uploaded photo URLs come back as one string, and an empty string means no photo
            // was attached.
            if (StringUtils.isEmpty(getUploadPhotoUrls())) {
                toasty("请至少上传一张卸货照片");
                return;
            }

            trySubmit();
        }
    }


    public void trySubmit() {
        showDialog();
        JSONObject body = new JSONObject();
        // Keyed by the loading-details id, not the waybill id. Both weights are sent as the raw
        // typed text, without parsing them as numbers.
        body.put("id", order.getLoadingDetailsId());
        body.put("sundriesWeight", etSundriesWeight.getText().toString());
        body.put("netWeight", etNetWeight.getText().toString());
        body.put("weighImgUrl", getUploadPhotoUrls());

        RequestParams params = HttpUtil.requestParams("https://203.0.113.1:28681/api/", "transportation/loadingDetails/uninstall");
        params.setBodyContent(JSONObject.toJSONString(body));
        params.setAsJsonContent(true);
        x.http().post(params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    toasty("卸货成功");
                    // The event is posted sticky, so a subscriber that registers after this screen
                    // closes still gets it.
                    EventBus.getDefault().postSticky(new MessageEvent(103, "司机运单状态更新"));
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                handleHttpError("transportation/loadingDetails/uninstall", ex);
            }
        });
    }
}
