/*
 * Lets a driver confirm loading of a waybill by entering the loaded weight and uploading at least
 * one photo. The waybill arrives in the "order" extra and supplies the waybill number, sugarcane
 * variety and truck id. The photo strip and the uploaded URLs come from
 * BaseUploadMutilPhotoActivity through getPhotoLayout and getUploadPhotoUrls. trySubmit sends a
 * JSON body through xUtils. On success it posts a sticky EventBus MessageEvent with code 103, sets
 * RESULT_OK and closes.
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
 * 装货确认
 */
public class TransitOrderLoadingActivity extends BaseUploadMutilPhotoActivity {

    @BindView(R.id.et_loading_weight)
    EditText etWeight;

    private Waybill order;

    /**
     * Starts the screen with forward and no request code, passing the waybill as the "order"
     * extra.
     */
    public static void open(BaseAppActivity mActivity, Waybill order) {
        Intent intent = new Intent(mActivity, TransitOrderLoadingActivity.class);
        intent.putExtra("order", order);
        mActivity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transit_order_loading;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "装货确认");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatePhotoLayoutUI();
        order = (Waybill) getIntentSerializable("order");
        // A missing extra becomes an empty Waybill, so the variety label and the submit step never
        // read from null.
        if (StringUtils.isNull(order)) {
            order = new Waybill();
        }
        // The sugarcane variety is shown from the waybill and is not editable here.
        addTextViewByIdAndStr(R.id.tv_loading_product, order.getSugarcaneVarieties());
    }

    @Override
    protected LinearLayout getPhotoLayout() {
        // The base photo class uses this hook to find the container that holds the photo
        // thumbnails.
        return (LinearLayout) ViewFindUtils.find(this, R.id.layout_loading_photos);
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                // The weight only has to be non-empty and is sent as the typed text. An empty
                // weight shows the field's hint as the toast.
                if (StringUtils.isEmpty(etWeight.getText().toString())) {
                    toasty(etWeight.getHint().toString());
                    return;
                }
                // Submission needs at least one uploaded photo URL.
                if (StringUtils.isEmpty(getUploadPhotoUrls())) {
                    toasty("请至少上传一张装货照片");
                    return;
                }
                trySubmit();
                break;
        }
    }

    public void trySubmit() {
        showDialog();
        JSONObject params = new JSONObject();
        params.put("waybillNumber", order.getWaybillNumber());
        params.put("sugarcaneVarieties", order.getSugarcaneVarieties());
        // The truck id is converted with Long.valueOf, so it goes out as a JSON number, not a
        // string.
        params.put("truckId", Long.valueOf(order.getTruckId()));
        params.put("loadingWeight", etWeight.getText().toString());
        params.put("imgUrl", getUploadPhotoUrls());
        // The request is built with HttpUtil.requestParams but posted straight through xUtils, so
        // the body can be set as a JSON string with JSON content enabled.
        RequestParams requestParams = HttpUtil.requestParams("https://203.0.113.10:28681/api/", "transportation/loadingDetails/add");
        requestParams.setBodyContent(JSONObject.toJSONString(params));
        requestParams.setAsJsonContent(true);
        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult re) {
                closeDialog();
                if (re.isSuccess()) {
                    toasty("装货成功");
                    // The event is posted as sticky, so EventBus keeps it for subscribers that
                    // register after this screen has closed.
                    EventBus.getDefault().postSticky(new MessageEvent(103, "司机运单状态更新"));
                    setResult(RESULT_OK);
                    goBack();
                } else {
                    handleHttpResp(re);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // The endpoint path is passed to the error handler together with the exception.
                handleHttpError("transportation/loadingDetails/add", ex);
            }
        });
    }

}
