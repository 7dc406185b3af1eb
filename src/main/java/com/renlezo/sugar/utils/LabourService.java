/*
 * Holds fixed option lists for labour postings as static label/code pairs, plus three static
 * helpers that each post one labour action to the backend. Every helper runs the same steps: show
 * the activity's dialog, build a small parameter map, post it through HttpUtil, and close the
 * dialog when a reply arrives. A successful reply's data goes to the optional listener, an
 * unsuccessful reply goes to the activity's handleHttpResp, and a transport error goes to
 * handleHttpError. The lists are static and mutable, so every caller shares them.
 */
package com.renlezo.sugar.utils;

import com.beltatix.bean.KeyValueBean;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabourService {
    /**
     * 零工类型
     */
    public static List<KeyValueBean> labourTypes = new ArrayList<>();

    /**
     * Settlement options, with codes 1 to 3 in the order they are added.
     */
    public static List<KeyValueBean> labourSettlementTypes = new ArrayList<>();
    /**
     * 零工排序方式
     */
    public static List<KeyValueBean> labourSorts = new ArrayList<>();

    static {
        // Type codes start at 1, so index 0 holds code 1; look entries up by code, not by list
        // position.
        labourTypes.add(new KeyValueBean("砍工", 1));
        labourTypes.add(new KeyValueBean("运力", 2));
        labourTypes.add(new KeyValueBean("机收", 3));
        labourTypes.add(new KeyValueBean("司机", 4));
        labourSettlementTypes.add(new KeyValueBean("长期", 1));
        labourSettlementTypes.add(new KeyValueBean("日结", 2));
        labourSettlementTypes.add(new KeyValueBean("月结", 3));
        // Sort codes start at 0, so here the list index equals the code (index 0 is code 0).
        labourSorts.add(new KeyValueBean("默认排序", 0));
        labourSorts.add(new KeyValueBean("距离最近", 1));
        labourSorts.add(new KeyValueBean("好评优先", 2));
        labourSorts.add(new KeyValueBean("高价优先", 3));
        labourSorts.add(new KeyValueBean("时间最近", 4));
    }

    /**
     * 零工收藏
     *
     * @param activity                  BaseAppActivity
     * @param labourId                  零工ID
     * @param type                      type
     * @param onOperateSuccessListener callback
     */
    public static void favLabour(BaseAppActivity activity, Long labourId, int type, OnOperateSuccessListener onOperateSuccessListener) {
        activity.showDialog();
        // The initial capacity of 2 matches the two entries put below.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("labourId", labourId);
        // type is sent exactly as given; nothing here checks its range.
        params.put("type", type);
        HttpUtil.post("https://203.0.113.10:28686/api/", "labourmarket/addLabourCollection", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                activity.closeDialog();
                // The reply arrived, but it can still be flagged unsuccessful; that case goes to
                // the activity instead of the listener.
                if (httpResult.isSuccess()) {
                    // The listener is optional; with null the dialog still closes and the reply
                    // data is dropped.
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                } else {
                    activity.handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Reached on a transport failure rather than an unsuccessful reply.
                activity.handleHttpError(e);
            }
        });
    }

    /**
     * 应聘零工
     *
     * @param activity                  BaseAppActivity
     * @param labourId                  零工ID
     * @param onOperateSuccessListener callback
     */
    public static void applyLabour(BaseAppActivity activity, Long labourId, OnOperateSuccessListener onOperateSuccessListener) {
        // Same flow as favLabour, but it sends only labourId to labourapply/add; cancelApplyLabour
        // sends the same single parameter to labourapply/delete.
        activity.showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("labourId", labourId);
        HttpUtil.post("https://203.0.113.10:28686/api/", "labourapply/add", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                activity.closeDialog();
                if (httpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                } else {
                    activity.handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                activity.handleHttpError(e);
            }
        });
    }

    /**
     * 取消应聘零工
     *
     * @param activity                  BaseAppActivity
     * @param labourId                  零工ID
     * @param onOperateSuccessListener callback
     */
    public static void cancelApplyLabour(BaseAppActivity activity, Long labourId, OnOperateSuccessListener onOperateSuccessListener) {
        // Undoes applyLabour for the same labourId; the reply handling is identical.
        activity.showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("labourId", labourId);
        HttpUtil.post("https://203.0.113.10:28686/api/", "labourapply/delete", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult httpResult) {
                activity.closeDialog();
                if (httpResult.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(httpResult.getData());
                    }
                } else {
                    activity.handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                activity.handleHttpError(e);
            }
        });
    }
}
