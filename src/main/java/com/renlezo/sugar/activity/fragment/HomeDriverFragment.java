/*
 * Builds the driver's home-screen sections: a settlement summary card and, once orders arrive, a
 * short list of the driver's orders. refreshData fires two independent HTTP requests, one for
 * settlement totals and one for the first page of orders. Each request picks a chain or regular
 * endpoint through isChainDriver. The callbacks store results in settlementStat,
 * chainSettlementStat and orderList, then redraw through updateStatUI or updateTransitOrderUI.
 * initSectionView must run before any stat callback, because updateStatUI reads statView; the
 * order header and list container are created lazily and appended below the stat view.
 */
package com.renlezo.sugar.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderDetailActivity;
import com.renlezo.sugar.activity.transport.driver.DriverLogisticsActivity;
import com.renlezo.sugar.bean.ChainDriverSettlementStat;
import com.renlezo.sugar.bean.DriverSettlementStat;
import com.renlezo.sugar.bean.transport.ChainOrder;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ChainService;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclass of HomeFragment that fills roleContentView for the driver role; mActivity,
 * roleContentView and addTextViewByIdAndStr come from the parent.
 */
public class HomeDriverFragment extends HomeFragment {
    private View statView;
    private View orderSectionView;
    private LinearLayout layoutOrders;
    /**
     * updateStatUI reads only one of these two stats at a time, chosen by isChainDriver. Either
     * may be null until its request succeeds, and zeros are shown meanwhile.
     */
    private DriverSettlementStat settlementStat;
    private ChainDriverSettlementStat chainSettlementStat;
    /**
     * Raw list holding either ChainOrder or Waybill items, depending on which endpoint filled it;
     * updateTransitOrderUI tells them apart with instanceof.
     */
    private List orderList;

    @Override
    protected void initSectionView() {
        // Clearing first lets repeated calls rebuild the stat card without stacking copies.
        roleContentView.removeAllViews();
        statView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_section, roleContentView, false);
        roleContentView.addView(statView);
        // Draws the card at once with whatever stats are cached, which is "0" for every amount
        // before the first response.
        updateStatUI();
    }

    private void initOrderView() {
        // The header is created once and reused; the null check keeps repeated order refreshes
        // from adding a second header.
        if (null == orderSectionView) {
            orderSectionView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
            ViewFindUtils.find(orderSectionView, R.id.tv_section_more_btn).setOnClickListener(v -> {
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Picks the full order screen by the user's flag alone (2 opens
                // ChainOrderActivity), unlike isChainDriver, which also checks the driver role.
                if (LoginUserMgr.getInstance().getUserInfo().getFlag() == 2) {
                    ((BaseAppActivity) mActivity).forwardNeedLogin(ChainOrderActivity.class);
                } else {
                    ((BaseAppActivity) mActivity).forwardNeedLogin(DriverLogisticsActivity.class);
                }
            });
            addTextViewByIdAndStr(orderSectionView, R.id.tv_section_title, "我的运单");
            roleContentView.addView(orderSectionView);
        }
        // The container is added after the header, so orders appear beneath it and both sit below
        // the stat card.
        if (null == layoutOrders) {
            layoutOrders = new LinearLayout(mActivity);
            layoutOrders.setOrientation(LinearLayout.VERTICAL);
            roleContentView.addView(layoutOrders);
        }
        // With no orders, both views are detached and the fields cleared, so the next non-empty
        // load recreates them. Callers set orderList only to a non-empty list before reaching here
        // through updateTransitOrderUI, so that path skips this branch.
        if (StringUtils.isEmpty(orderList)) {
            roleContentView.removeView(orderSectionView);
            roleContentView.removeView(layoutOrders);
            orderSectionView = null;
            layoutOrders = null;
        }
    }

    @Override
    protected void refreshData() {
        // The two loads are independent asynchronous requests; their callbacks may finish in
        // either order because each redraws only its own section.
        loadStatData();
        loadDriverOrders();
    }

    private boolean isChainDriver() {
        // A chain driver needs both the driver role and flag 2; every other user gets the regular
        // driver endpoints and stat field.
        return UserService.isDriverRole() && LoginUserMgr.getInstance().getUserInfo().getFlag() == 2;
    }

    // 加载结算统计数据
    private void loadStatData() {
        if (isChainDriver()) {
            // Chain drivers query a separate service with its own base URL. On success the chain
            // stat is stored and redrawn; otherwise the activity's shared handlers deal with the
            // error response or failure.
            HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyTransportation/count", null, new ApiSubscriberCallBack<HttpResult<ChainDriverSettlementStat>>() {
                @Override
                public void onOk(HttpResult<ChainDriverSettlementStat> result) {
                    if (result.isSuccess()) {
                        // 更新结算UI
                        chainSettlementStat = result.getData();
                        updateStatUI();
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(result);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
        } else {
            // Regular drivers use the default base URL through the shorter form of HttpUtil.get.
            HttpUtil.get("motorman/getSettleAccounts", null, new ApiSubscriberCallBack<HttpResult<DriverSettlementStat>>() {
                @Override
                public void onOk(HttpResult<DriverSettlementStat> result) {
                    if (result.isSuccess()) {
                        // 更新结算UI
                        settlementStat = result.getData();
                        updateStatUI();
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(result);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
        }
    }

    private void updateStatUI() {
        LinearLayout statLayout = (LinearLayout) ViewFindUtils.find(statView, R.id.layout_index_stat_content);
        LinearLayout.LayoutParams statLp = (LinearLayout.LayoutParams) statLayout.getLayoutParams();
        Bitmap statBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.index_stat_bg);
        // The card height is three fifths of the background bitmap's pixel height; for example, a
        // 500-pixel-tall image gives 300. The bitmap is decoded again on every redraw.
        statLp.height = (int) (statBitmap.getHeight() * 3 / 5.0f);
        // Old content is removed so each redraw shows exactly one settlement view.
        statLayout.removeAllViews();
        View v = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_stat_settlement, statLayout, false);
        // These "0" defaults remain when the matching stat has not arrived yet.
        String totalSettlement = "0", alreadySettlement = "0", notSettlement = "0";
        // The current role check chooses the stat field. The chain and regular fields map their
        // differently named amounts onto the same three labels: total, settled and unsettled.
        if (isChainDriver()) {
            if (StringUtils.isNotNull(chainSettlementStat)) {
                totalSettlement = chainSettlementStat.getAmount();
                alreadySettlement = chainSettlementStat.getSettleAmount();
                notSettlement = chainSettlementStat.getUnsettleAmount();
            }
        } else {
            if (StringUtils.isNotNull(settlementStat)) {
                totalSettlement = settlementStat.getTotalMoney();
                alreadySettlement = settlementStat.getAlreadySettleAccountsMoney();
                notSettlement = settlementStat.getNotSettleAccountsMoney();
            }
        }
        // Each amount is passed with the unit "元" to Utils.checkNull before being set on its
        // label.
        addTextViewByIdAndStr(v, R.id.tv_merchant_month_price, Utils.checkNull(totalSettlement, "元"));
        addTextViewByIdAndStr(v, R.id.tv_merchant_settlement_price, Utils.checkNull(alreadySettlement, "元"));
        addTextViewByIdAndStr(v, R.id.tv_merchant_unsettlement_price, Utils.checkNull(notSettlement, "元"));
        statLayout.addView(v);
    }

    private void loadDriverOrders() {
        // Both order endpoints get the same parameters, page 1 with size 5, which keeps the home
        // list to a short preview.
        Map<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("pageNum", 1);
        paramsMap.put("pageSize", 5);
        if (isChainDriver()) {
            HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyTransportation/getPageListApp", paramsMap, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ChainOrder>>>() {
                @Override
                public void onOk(HttpResult<HttpPageListResult<ChainOrder>> result) {
                    if (result.isSuccess()) {
                        HttpPageListResult<ChainOrder> pageListResult = result.getData();
                        // An empty page leaves orderList and the views unchanged, so a list
                        // already shown is not cleared.
                        if (StringUtils.isNotEmpty(pageListResult.getRecords())) {
                            orderList = pageListResult.getRecords();
                            updateTransitOrderUI();
                        }
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(result);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
        } else {
            // Regular drivers' waybills come back as a plain list, not a paged result.
            HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/logistics/getLogisticsWaybillDriver", paramsMap, new ApiSubscriberCallBack<HttpResult<List<Waybill>>>() {
                @Override
                public void onOk(HttpResult<List<Waybill>> result) {
                    if (result.isSuccess()) {
                        if (StringUtils.isNotEmpty(result.getData())) {
                            orderList = result.getData();
                            updateTransitOrderUI();
                        }
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(result);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
        }
    }

    private void updateTransitOrderUI() {
        // Creates the header and container on first use. orderList is non-empty by this point, so
        // initOrderView skips its removal branch and layoutOrders is non-null.
        initOrderView();
        // Clearing the container before adding rows again prevents duplicates on each refresh.
        layoutOrders.removeAllViews();
        if (StringUtils.isNotEmpty(orderList)) {
            for (Object obj : orderList) {
                View v = LayoutInflater.from(mActivity).inflate(R.layout.adapter_transit_order, layoutOrders, false);
                v.setBackgroundResource(R.drawable.app_round_corner_4dp_light_white_bg_style);
                // Chain orders and waybills fill the same row layout from different getters: chain
                // orders use code, departure, destination and link man fields, while waybills use
                // waybill number, spot, factory address and farmer fields.
                if (obj instanceof ChainOrder) {
                    ChainOrder order = (ChainOrder) obj;
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_no, String.format("运单号: %s", order.getCode()));
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_status, ChainService.getChainOrderStatus(order));
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_start_address, order.getDeparture());
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_end_address, order.getDestination());
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_farmer_name, String.format("联系人: %s", order.getLinkMan()));
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_farmer_mobile, String.format("联系电话: %s", order.getLinkPhone()));
                    // The listener captures this row's order, and the double-click guard keeps one
                    // quick double tap from opening the detail screen twice.
                    ViewFindUtils.find(v, R.id.layout_transit_order_content).setOnClickListener(view -> {
                        if (XClickUtil.isFastDoubleClick(view)) {
                            return;
                        }
                        ChainOrderDetailActivity.open((BaseAppActivity) getContext(), order);
                    });
                } else if (obj instanceof Waybill) {
                    Waybill order = (Waybill) obj;
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_no, String.format("运单号: %s", order.getWaybillNumber()));
                    // TransportService turns the waybill's status code into display text.
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_status, TransportService.getTransportOrderStatusName(order.getStatus()));
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_start_address, order.getSugarcaneSpot());
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_end_address, order.getSugarFactoryAddress());
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_farmer_name, String.format("蔗户: %s", order.getFarmersName()));
                    addTextViewByIdAndStr(v, R.id.tv_transit_order_farmer_mobile, String.format("联系电话: %s", order.getContactsPhone()));
                    ViewFindUtils.find(v, R.id.layout_transit_order_content).setOnClickListener(view -> {
                        if (XClickUtil.isFastDoubleClick(view)) {
                            return;
                        }
                        TransitOrderDetailActivity.open((BaseAppActivity) getContext(), order);
                    });
                }
                // Rows are appended in the order they are listed, so the server's ordering is kept
                // on screen.
                layoutOrders.addView(v);
            }
        }
    }
}
