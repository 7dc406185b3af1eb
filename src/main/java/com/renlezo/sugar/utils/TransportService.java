/*
 * Provides the shared filter lists and status labels for transport and cut-ticket list screens,
 * along with network helpers for waybills and cut tickets. The static lists are filled once in the
 * static initializer, in display order, and each entry pairs a label with a numeric code.
 * setUpCutOrderRow binds one cut-ticket row in an adapter. It picks the status badge and the
 * visible action buttons from the ticket's enter status and the logged-in role, and routes clicks
 * to updateCutOrderStatus or to the detail and weigh screens. Each network helper gives success
 * data to an optional listener and sends failed results or errors to the activity's handlers.
 */
package com.renlezo.sugar.utils;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltatix.base.BaseActivity;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.order.CutOrderDetailActivity;
import com.renlezo.sugar.activity.contract.order.WeightOrderAddActivity;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.bean.transport.WaybillDetailResponse;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.core.listener.OnCutOrderOperateListener;
import com.renlezo.sugar.core.listener.OnOperateSuccessListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransportService {

    // 当天，前一天，本月，本年
    public static List<KeyValueBean> factoryStatDates = new ArrayList<>();
    // 工单状态，0全部
    public static List<KeyValueBean> factorySearchTypes = new ArrayList<>();
    // 列表排序条件
    public static List<KeyValueBean> factorySorts = new ArrayList<>();
    // 运单状态
    public static List<KeyValueBean> transportOrderSearchStatus = new ArrayList<>();
    // 砍蔗单报进状态
    public static List<KeyValueBean> cutOrderSearchStatus = new ArrayList<>();
    // 结算状态
    public static List<KeyValueBean> settlementSearchStatus = new ArrayList<>();

    static {
        factoryStatDates.add(new KeyValueBean("今日", 1));
        factoryStatDates.add(new KeyValueBean("昨日", 2));
        factoryStatDates.add(new KeyValueBean("本月", 3));
        factoryStatDates.add(new KeyValueBean("今年", 4));

        // Code 0 means no status filter. Codes 1 to 4 here follow dispatch order, which differs
        // from OrderStatus, where 4 is the undispatched state and 1 is dispatched.
        factorySearchTypes.add(new KeyValueBean("全部", 0));
        factorySearchTypes.add(new KeyValueBean("待派车", 1));
        factorySearchTypes.add(new KeyValueBean("已派车", 2));
        factorySearchTypes.add(new KeyValueBean("已装车", 3));
        factorySearchTypes.add(new KeyValueBean("已送达", 4));

        factorySorts.add(new KeyValueBean("默认排序", 0));
        factorySorts.add(new KeyValueBean("按距离升序", 1));
        factorySorts.add(new KeyValueBean("按价格升序", 2));
        factorySorts.add(new KeyValueBean("按价格降序", 3));
        factorySorts.add(new KeyValueBean("按时间排序", 4));

        // Codes 1 to 3 match the enter-status values that setUpCutOrderRow shows as badges.
        // Statuses 4 and 5 have badges but no filter entry.
        cutOrderSearchStatus.add(new KeyValueBean("全部", 0));
        cutOrderSearchStatus.add(new KeyValueBean("未报进", 1));
        cutOrderSearchStatus.add(new KeyValueBean("待确认", 2));
        cutOrderSearchStatus.add(new KeyValueBean("已确认", 3));

        // Codes 1 to 3 match the OrderStatus codes, so a selected filter code can be looked up
        // with getTransportOrderStatusName.
        transportOrderSearchStatus.add(new KeyValueBean("全部", 0));
        transportOrderSearchStatus.add(new KeyValueBean("已派车", 1));
        transportOrderSearchStatus.add(new KeyValueBean("已装车", 2));
        transportOrderSearchStatus.add(new KeyValueBean("已送达", 3));

        settlementSearchStatus.add(new KeyValueBean("全部", 0));
        settlementSearchStatus.add(new KeyValueBean("未结算", 1));
        settlementSearchStatus.add(new KeyValueBean("已结算", 2));
    }

    /**
     * Maps each waybill status code to its display label. The codes run 1 to 4, with the
     * undispatched state last at 4.
     */
    public enum OrderStatus {
        Dispatched(1, "已派车"),
        Loaded(2, "已装车"),
        Arrived(3, "已送达"),
        UnDispatch(4, "待派车");

        private int status;
        private String name;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        OrderStatus(int status, String name) {
            this.status = status;
            this.name = name;
        }
    }

    /**
     * Scans the enum values linearly. Any code outside 1 to 4, such as 0 or 5, falls through to an
     * empty string rather than null, so a label can be set without a null check.
     */
    public static String getTransportOrderStatusName(int statusType) {
        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (statusType == orderStatus.getStatus()) {
                return orderStatus.getName();
            }
        }
        return "";
    }

    /**
     * 获取运单详情
     */
    public static void fetchOrderDetail(BaseAppActivity baseAppActivity, Long id, OnOperateSuccessListener onOperateSuccessListener) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("id", id);
        // On success, the listener receives only the nested waybill object unwrapped from the
        // response data, not the whole response.
        HttpUtil.get("https://203.0.113.1:28681/api/", "transportation/waybill/getInfo", params, new ApiSubscriberCallBack<HttpResult<WaybillDetailResponse>>() {
            @Override
            public void onOk(HttpResult<WaybillDetailResponse> result) {
                baseAppActivity.closeDialog();
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData().getWaybill());
                    }
                } else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }

    /**
     * 更新运单状态
     */
    public static void updateOrderStatus(BaseAppActivity baseAppActivity, Long id, int status, OnOperateSuccessListener onOperateSuccessListener) {
        // The loading dialog is shown before the request is sent.
        baseAppActivity.showDialog();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("waybillId", id);
        params.put("status", status);
        // Sends waybillId and the new status as a POST. The result type is the raw HttpResult, so
        // the listener receives whatever data object the server returns.
        HttpUtil.post("https://203.0.113.1:28681/api/", "transportation/waybill/updateWaybillStatus", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                    // Posted sticky with code 103, after the listener has run, so subscribers that
                    // register later still receive the latest driver-waybill update.
                    EventBus.getDefault().postSticky(new MessageEvent(103, "司机运单状态更新"));
                } else {
                    baseAppActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                baseAppActivity.handleHttpError(throwable);
            }
        });
    }

    /**
     * Binds every field of a cut-ticket row. Because view holders are recycled, each bind resets
     * the badge and both action buttons before choosing their state from this item.
     */
    public static void setUpCutOrderRow(BaseAppActivity activity, BaseViewHolder helper, CutTicket item, OnCutOrderOperateListener listener) {
        helper.setText(R.id.tv_order_no, "（" + item.getCutTicketCode() + "）")
                .setText(R.id.tv_order_sugar_spot, item.getAddress())
                .setText(R.id.tv_order_farmer_name, item.getFarmersName())
                .setText(R.id.tv_order_farmer_phone, item.getUserPhone())
                .setText(R.id.tv_order_cut_time, item.getTime())
                .setText(R.id.tv_order_cut_apply_time, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(item.getApplyTime()))
                .setText(R.id.tv_order_weight_limit, com.beltatix.tmu.sugar.bric.utils.Utils.checkNull(item.getWeightMin(), "吨"));

        // The badge defaults to the orange "not reported" state and is replaced only for enter
        // status 2 to 5. A null status, 1, or any other value keeps the default.
        TextView orderStatusTxt = helper.getView(R.id.tv_order_status);
        orderStatusTxt.setText("未报进");
        orderStatusTxt.setBackgroundResource(R.mipmap.icon_status_orange);
        if (StringUtils.isNotNull(item.getEnterStatus())) {
            if (item.getEnterStatus() != 1) {
                if (item.getEnterStatus() == 2) {
                    orderStatusTxt.setText("待确认");
                    orderStatusTxt.setBackgroundResource(R.mipmap.icon_status_blue);
                } else if (item.getEnterStatus() == 3) {
                    orderStatusTxt.setText("已确认");
                    orderStatusTxt.setBackgroundResource(R.mipmap.icon_status_blue);
                } else if (item.getEnterStatus() == 4) {
                    orderStatusTxt.setText("砍运中");
                    orderStatusTxt.setBackgroundResource(R.mipmap.icon_status_blue);
                } else if (item.getEnterStatus() == 5) {
                    orderStatusTxt.setText("已完成");
                    orderStatusTxt.setBackgroundResource(R.mipmap.icon_status_gray);
                }
            }
        }

        // Both buttons are hidden first so a recycled row does not keep visibility left over from
        // a previous ticket.
        TextView reportBtn = helper.getView(R.id.tv_order_baojin_btn),
                weightBtn = helper.getView(R.id.tv_order_weight_btn);
        reportBtn.setVisibility(View.GONE);
        weightBtn.setVisibility(View.GONE);

        // A ticket is new when its enter status is null or 1. The null check comes first, so the
        // comparison with 1 is never reached for a null status.
        boolean isNewOrder = StringUtils.isNull(item.getEnterStatus()) || item.getEnterStatus() == 1;
        // Farmer and factory roles get an apply button on a new ticket, with tag 2 as the status
        // the click will request.
        if ((UserService.isFarmerRole() || UserService.isFactoryRole()) && isNewOrder) {
            reportBtn.setVisibility(View.VISIBLE);
            reportBtn.setText("申请报进");
            reportBtn.setTag(2);
        }
        // Factory roles get a confirm button with tag 3 on a ticket pending confirmation (status
        // 2). A ticket cannot be both new and at status 2, so at most one of these two branches
        // sets the button.
        if (UserService.isFactoryRole() && StringUtils.isNotNull(item.getEnterStatus()) && item.getEnterStatus() == 2) {
            reportBtn.setVisibility(View.VISIBLE);
            reportBtn.setText("确认报进");
            reportBtn.setTag(3);
        }
        // The weigh button appears only for the site role on new tickets. This role is compared
        // against the raw role code rather than through a UserService predicate.
        if (UserService.ROLE_SITE.equals(LoginUserMgr.getInstance().getUserRole()) && isNewOrder) {
            weightBtn.setVisibility(View.VISIBLE);
        }

        // One listener serves all four views and dispatches on view id. Rapid repeat taps are
        // dropped before any action runs.
        View.OnClickListener listener1 = v -> {
            if (XClickUtil.isFastDoubleClick(v)) return;
            switch (v.getId()) {
                case R.id.tv_order_baojin_btn:
                    // The tag read at click time is the target status (2 or 3) stored on the
                    // button during this bind.
                    int status = (int) v.getTag();
                    // The confirmation text is built from the button's current label. The farmer
                    // and factory role sets do not overlap, so at most one update request is sent,
                    // and any other role sends none.
                    activity.alertWithConfirm("确定要" + reportBtn.getText().toString() + "吗？", (dialog, which) -> {
                        if (UserService.isFarmerRole()) {
                            updateCutOrderStatus(activity, item.getId(), status, listener);
                        }
                        if (UserService.isFactoryRole()) {
                            updateCutOrderStatus(activity, item.getId(), status, listener);
                        }
                    });
                    break;
                case R.id.tv_order_detail_btn:
                    CutOrderDetailActivity.open(activity, item);
                    break;
                case R.id.tv_order_farmer_phone:
                    activity.callPhone(item.getUserPhone());
                    break;
                case R.id.tv_order_weight_btn:
                    WeightOrderAddActivity.open(activity, item);
                    break;
            }
        };
        // The phone text and detail button are wired on every bind, whatever the ticket's status.
        helper.getView(R.id.tv_order_farmer_phone).setOnClickListener(listener1);
        helper.getView(R.id.tv_order_detail_btn).setOnClickListener(listener1);
        reportBtn.setOnClickListener(listener1);
        weightBtn.setOnClickListener(listener1);
    }

    /**
     * Posts ticketId and the target status. On success it shows a toast, may post a sticky event,
     * and then notifies the listener so the list can reload.
     */
    private static void updateCutOrderStatus(BaseAppActivity mActivity, long id, int status, OnCutOrderOperateListener onCutOrderOperateListener) {
        mActivity.showDialog();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("ticketId", id);
        params.put("status", status);
        HttpUtil.post("https://203.0.113.1:28681/api/", "ticket/updateTicketEnterStatus", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                mActivity.closeDialog();
                if (result.isSuccess()) {
                    mActivity.toasty("操作成功");
                    // Only confirmation (status 3) lowers the count of tickets awaiting
                    // confirmation, so only that case posts sticky event 104. Applying (status 2)
                    // does not.
                    if (status == 3) {
                        EventBus.getDefault().postSticky(new MessageEvent(104, "报进审核成功更新待审核数量"));
                    }
                    if (onCutOrderOperateListener != null) {
                        onCutOrderOperateListener.onStatusUpdated();
                    }
                } else {
                    mActivity.handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                mActivity.handleHttpError(throwable);
            }
        });
    }

    /**
     * Fetches the number of cut tickets awaiting confirmation, with no parameters and no loading
     * dialog. The activity passed in must be a BaseAppActivity, because both failure paths cast to
     * it.
     */
    public static void getCutOrderReportUnAuditData(BaseActivity mActivity, OnOperateSuccessListener onOperateSuccessListener) {
        HttpUtil.get("https://203.0.113.1:28681/api/", "transportation/waybill/getConfirmTicketEnterNum", null, new ApiSubscriberCallBack<HttpResult<Integer>>() {
            @Override
            public void onOk(HttpResult<Integer> result) {
                if (result.isSuccess()) {
                    if (onOperateSuccessListener != null) {
                        onOperateSuccessListener.onOperateSuccess(result.getData());
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                ((BaseAppActivity) mActivity).handleHttpError(throwable);
            }
        });
    }
}
