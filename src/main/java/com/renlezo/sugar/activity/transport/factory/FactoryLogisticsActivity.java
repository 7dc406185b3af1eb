/*
 * Builds a logistics summary screen for the sugar-factory side on top of BaseLogisticsActivity. It
 * supplies three tab shortcuts, a transit-order adapter and the endpoint path returned to the base
 * class for the list. The first time the adapter is requested, it also inflates a header with two
 * stat blocks and fires two requests: one for truck status counts and one for incoming statistics
 * over a chosen period. The chosen period is a KeyValueBean stored as a tag on the date button.
 * The date picker writes that tag and fetchStatInfo reads it, so the tag must be set before any
 * fetch runs.
 */
package com.renlezo.sugar.activity.transport.factory;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;
import com.renlezo.sugar.activity.transport.BaseLogisticsActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.activity.transport.TruckListActivity;
import com.renlezo.sugar.adapter.FactoryTransitOrderAdapter;
import com.renlezo.sugar.bean.transport.FactoryIncomingStat;
import com.renlezo.sugar.bean.transport.FactoryTruckStat;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.Utils;
import com.renlezo.sugar.widgets.ActionSheetRowPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:物流简介
 */
public class FactoryLogisticsActivity extends BaseLogisticsActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * Created lazily in getAdapter, which also attaches the stats header exactly once.
     */
    private FactoryTransitOrderAdapter mAdapter;
    private View headerView;
    private TextView tvSearchDateBtn;
    /**
     * Picker rows built from TransportService.factoryStatDates; each row shows the bean's key and
     * carries the whole bean as its value.
     */
    private ArrayList<ActionSheetRowPicker.ListItem> statQueryItems;

    @Override
    protected List<KeyValueBean> getTabBtns() {
        List<KeyValueBean> datas = new ArrayList<>();
        datas.add(new KeyValueBean(R.mipmap.ico_znwl_wlgl, "物流管理", null, FactoryTransitOrderListActivity.class));
        datas.add(new KeyValueBean(R.mipmap.ico_wl_clgl, "车辆管理", null, TruckListActivity.class));
        datas.add(new KeyValueBean(R.mipmap.ico_wl_htgl, "合同管理", null, ContractListActivity.class));
        return datas;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The null check keeps repeated getAdapter calls from creating new adapters or adding a
        // second header and a second pair of requests.
        if (mAdapter == null) {
            mAdapter = new FactoryTransitOrderAdapter();
            mAdapter.setOnItemClickListener(this);
            addHeaderView();
        }
        return mAdapter;
    }

    private void addHeaderView() {
        statQueryItems = new ArrayList<>(TransportService.factoryStatDates.size());
        for (KeyValueBean keyValueBean : TransportService.factoryStatDates) {
            statQueryItems.add(new ActionSheetRowPicker.ListItem(keyValueBean.getKey(), keyValueBean));
        }
        headerView = getLayoutInflater().inflate(R.layout.adapter_factory_logistics_stat_header, null);
        tvSearchDateBtn = (TextView) ViewFindUtils.find(headerView, R.id.tv_transit_order_stat_search_date_btn);
        // The first period is the default selection, so factoryStatDates must not be empty or
        // get(0) throws.
        tvSearchDateBtn.setText(statQueryItems.get(0).getShowText());
        // The tag holds the full KeyValueBean, because fetchStatInfo casts it back to KeyValueBean
        // to read the request value.
        tvSearchDateBtn.setTag(R.id.view_tag, statQueryItems.get(0).getValue());
        tvSearchDateBtn.setOnClickListener(this);
        // The header is attached before the requests start, because both callbacks look up their
        // TextViews inside headerView.
        mAdapter.addHeaderView(headerView);
        fetchTruckStatInfo();
        fetchStatInfo();
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.tv_transit_order_stat_search_date_btn) {
            // The picker opens with the current tag bean preselected; the callback receives a list
            // of selections, and only its first entry is used.
            Utils.showSheetRowPicker(this, "统计时间", statQueryItems, tvSearchDateBtn.getTag(R.id.view_tag), datas -> {
                // An empty selection leaves the previous period, label and stats untouched.
                if (StringUtils.isNotEmpty(datas)) {
                    KeyValueBean data = (KeyValueBean) datas.get(0);
                    tvSearchDateBtn.setText(data.getKey());
                    tvSearchDateBtn.setTag(R.id.view_tag, data);
                    // Only the incoming statistics depend on the period, so the truck counts are
                    // not refetched.
                    fetchStatInfo();//重新加载统计数据
                }
            });
        }
    }

    private void fetchTruckStatInfo() {
        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/logistics/getArrivedWaitingLoading", null, new ApiSubscriberCallBack<HttpResult<FactoryTruckStat>>() {
            @Override
            public void onOk(HttpResult<FactoryTruckStat> result) {
                if (result.isSuccess()) {
                    FactoryTruckStat data = result.getData();
                    // The array order maps onto the child TextViews tagged "0" to "3" in the first
                    // stat block; for example, the waiting-arrival count goes to the view tagged
                    // "2".
                    String[] values = new String[]{data.getArrivedWaitingLoading(), data.getDriving(), data.getWaitingArrival(), data.getException()};
                    View statLayout = ViewFindUtils.find(headerView, R.id.layout_transport_order_stat0);
                    for (int i = 0; i < 4; i++) {
                        ((TextView) statLayout.findViewWithTag(String.valueOf(i))).setText(values[i]);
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

    private void fetchStatInfo() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        // The request sends the bean's value, not its displayed key.
        params.put("date", ((KeyValueBean) tvSearchDateBtn.getTag(R.id.view_tag)).getValue());
        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/logistics/getIncomingStatistics", params, new ApiSubscriberCallBack<HttpResult<FactoryIncomingStat>>() {
            @Override
            public void onOk(HttpResult<FactoryIncomingStat> result) {
                closeDialog();
                if (result.isSuccess()) {
                    FactoryIncomingStat data = result.getData();
                    // Same tag scheme as the truck block, with three values for the views tagged
                    // "0" to "2" in the second stat block.
                    String[] values = new String[]{data.getSendTruckTotal(), data.getTotal(), data.getWeights()};
                    View statLayout = ViewFindUtils.find(headerView, R.id.layout_transport_order_stat1);
                    for (int i = 0; i < 3; i++) {
                        ((TextView) statLayout.findViewWithTag(String.valueOf(i))).setText(values[i]);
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TransitOrderDetailActivity.open(this, mAdapter.getItem(position));
    }

    @Override
    protected String getMethod() {
        // Endpoint path for the main order list under the header.
        return "transportation/logistics/getSugarFactoryLogistics";
    }
}
