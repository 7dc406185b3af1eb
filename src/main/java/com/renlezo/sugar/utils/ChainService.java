/*
 * Maps transport order states to display labels and sends a driver's arrived, loaded and receipt
 * updates to the supply service root. Each update shows the activity's dialog, posts to the
 * server, and closes the dialog when a parsed response arrives. On success it calls the optional
 * listener and then posts a sticky EventBus MessageEvent with code 103. An unsuccessful result
 * goes to handleHttpResp and a Throwable goes to handleHttpError.
 */
package com.renlezo.sugar.utils;

import com.alibaba.fastjson.JSONObject;
import com.beltatix.bean.MessageEvent;
import com.beltatix.utils.ALog;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.bean.transport.ChainOrder;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChainService {

    /**
     * 获取物流运单状态
     *
     * @param chainOrder
     * @return
     */
    public static String getChainOrderStatus(ChainOrder chainOrder) {
        // The constant is on the left of equals, so a null state does not throw. Null or unknown
        // states give an empty label, and wait, dispatch, loading and arrive map in that order.
        return "wait".equals(chainOrder.getState()) ? "待派车" :
                "dispatch".equals(chainOrder.getState()) ? "已派车" :
                        "loading".equals(chainOrder.getState()) ? "已装车" :
                                "arrive".equals(chainOrder.getState()) ? "已送达" : "";
    }

    /**
     * 更新物流运单状态为已到达
     *
     * @param baseAppActivity
     * @param id
     * @param onOperateSuccessListener
     */
    public static void updateChainOrderArrive(BaseAppActivity baseAppActivity, Long id, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // The order id is the last path segment, and the parameter map is null, so no form fields
        // are sent.
        HttpUtil.post("https://203.0.113.10:65006/", "supply/supplyTransportation/arrive/" + id, null, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                baseAppActivity.closeDialog();
                if (httpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                    // A sticky post is kept by EventBus, so subscribers that register after this
                    // moment still get the latest status change; it is posted after the listener
                    // has run.
                    EventBus.getDefault().postSticky(new MessageEvent(103, "司机运单状态更新"));
                } else {
                    // Unlike AppService, a non-success result is handed whole to handleHttpResp
                    // instead of showing only its message.
                    baseAppActivity.handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }

    /**
     * 更新物流运单状态为已装车
     *
     * @param baseAppActivity
     * @param id
     * @param onOperateSuccessListener
     */
    public static void updateChainOrderConfirmLoaded(BaseAppActivity baseAppActivity, Long id, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // Same flow as the arrive update, against the loading path.
        HttpUtil.post("https://203.0.113.10:65006/", "supply/supplyTransportation/loading/" + id, null, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                baseAppActivity.closeDialog();
                if (httpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                    EventBus.getDefault().postSticky(new MessageEvent(103, "司机运单状态更新"));
                } else {
                    baseAppActivity.handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }

    /**
     * 更新物流运单状态
     */
    public static void saveChainOrderReceipt(BaseAppActivity baseAppActivity, Long id, String receiptState, String attachmentUrl, OnOperateSuccessListener onOperateSuccessListener) {
        baseAppActivity.showDialog();
        // The receipt update is sent as a JSON body holding id, state and attachment, not as path
        // segments or form data.
        JSONObject jsObj = new JSONObject();
        jsObj.put("id", id);
        jsObj.put("state", receiptState);
        jsObj.put("attachment", attachmentUrl);

        ALog.e(jsObj.toJSONString());
        // requestParams only joins the root and path, so the body is supplied separately below.
        RequestParams  mRequestParams = HttpUtil.requestParams("https://203.0.113.10:65006/", "supply/supplyTransportation/update");
        // Serialises the same object that was logged above.
        mRequestParams.setBodyContent(JSONObject.toJSONString(jsObj));
        // Marks the body as JSON content so xUtils sends it as the raw request body.
        mRequestParams.setAsJsonContent(true);
        x.http().post(mRequestParams, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                baseAppActivity.closeDialog();
                if (httpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                    EventBus.getDefault().postSticky(new MessageEvent(103, "司机运单状态更新"));
                } else {
                    baseAppActivity.handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }

}
