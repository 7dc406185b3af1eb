/*
 * Lists settlement statements for a chosen month and status filter, together with summary totals
 * shown above the list. initView() sets the defaults: the current month as "yyyy-MM" and the first
 * entry of TransportService.settlementSearchStatus, which is kept as the status TextView's tag.
 * The tapped filter opens a month picker or a drop-down sort picker, and either one writes back to
 * its TextView and reloads. loadDatas() reads both filters from those TextViews. On the first page
 * it also requests the totals, then it fetches the page of statements. Row buttons open weight
 * tickets, transit orders or the contract detail for the tapped statement.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.SettlementTransitOrderListActivity;
import com.renlezo.sugar.activity.contract.SettlementWeightOrderListActivity;
import com.renlezo.sugar.adapter.SettlementOrderAdapter;
import com.renlezo.sugar.bean.contract.Settlement;
import com.renlezo.sugar.bean.contract.SettlementStat;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.time.DateFormatUtils;

public class SettlementOrderListFragment extends BaseListFragment implements OnItemChildClickListener {

    public static SettlementOrderListFragment getInstance() {
        return new SettlementOrderListFragment();
    }

    @BindView(R.id.layout_tab_container)
    View tabView;
    @BindView(R.id.tv_filter_item0)
    TextView tvFilterItem0;
    @BindView(R.id.tv_filter_item1)
    TextView tvFilterItem1;

    @Override
    protected void initView() {
        super.initView();
        tvFilterItem0.setText(DateFormatUtils.format(new Date(), "yyyy-MM"));
        tvFilterItem1.setTag(TransportService.settlementSearchStatus.get(0));
        tvFilterItem1.setText(TransportService.settlementSearchStatus.get(0).getKey());
        // The status filter box is made invisible but still takes up its space, and its tag
        // continues to drive the query with the default status.
        ViewFindUtils.find(mContentView, R.id.layout_filter_item1).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onVisibleToUser() {
        // Reloads from page 1 each time the fragment becomes visible to the user, so switching
        // back to it refreshes the list and the totals.
        super.onVisibleToUser();
        onRefresh();
    }

    @OnClick({R.id.layout_filter_item0, R.id.layout_filter_item1})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_filter_item0:
                // The picker opens on the month currently shown, and the chosen month replaces the
                // text that loadDatas() sends as searchDate.
                WheelPicker.showMonthPicker(mActivity, "查询年月", month -> {
                    tvFilterItem0.setText(month);
                    onRefresh();
                }, tvFilterItem0.getText().toString());
                break;
            case R.id.layout_filter_item1:
                // The arrow icon turns up while the picker is open and turns back down when a
                // status is picked.
                tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                new SortPicker.Builder(mActivity).setDatas(TransportService.settlementSearchStatus)
                        .setSelectedValue((KeyValueBean) tvFilterItem1.getTag())
                        .setMarginTop(tabView.getHeight() + DeviceInfo.getActionBarHeight(mActivity) +
                                getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                        .setOnSortPickListener(bean -> {
                            // Stores the picked bean as the tag so that the next loadDatas() sends
                            // its value.
                            tvFilterItem1.setTag(bean);
                            tvFilterItem1.setText(bean.getKey());
                            tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
                            onRefresh();
                        }).showAsDropDown(tabView);
                break;
        }
    }

    private SettlementOrderAdapter mAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SettlementOrderAdapter();
            // Row child taps route to onItemChildClick, which picks the screen to open by the id
            // of the tapped view.
            mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchDate", tvFilterItem0.getText().toString());
        KeyValueBean status = (KeyValueBean) tvFilterItem1.getTag();
        // A status value above 0 is sent as statementStatus; 0 or below sends no status filter.
        // The cast expects an integer value.
        if (((int) status.getValue()) > 0) {
            params.put("statementStatus", status.getValue());
        }
        // The summary totals are only refreshed when loading the first page
        if (page == 1) {
            // The totals request is made only for page 1, alongside the list request. It is not
            // chained to the list request, and the two can complete in either order.
            HttpUtil.get("https://203.0.113.1:28687/", "purchase/statement/count", params, new ApiSubscriberCallBack<HttpResult<SettlementStat>>() {
                @Override
                public void onOk(HttpResult<SettlementStat> resp) {
                    if (resp.isSuccess()) {
                        SettlementStat data = resp.getData();
                        if (StringUtils.isNotNull(data)) {
                            // Each total is shown with the unit suffix passed to Utils.checkNull,
                            // and the three TextViews are looked up under this fragment's content
                            // view.
                            mActivity.addTextViewByIdAndStr(mContentView, R.id.tv_settlement_total_money, Utils.checkNull(data.getSumAmount(), "元"));
                            mActivity.addTextViewByIdAndStr(mContentView, R.id.tv_settlement_price, Utils.checkNull(data.getSettledAMount(), "元"));
                            mActivity.addTextViewByIdAndStr(mContentView, R.id.tv_settlement_remain_price, Utils.checkNull(data.getUnSettledAMount(), "元"));
                        }
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(resp);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
        }
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.1:28687/", "purchase/statement/list", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Settlement>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<Settlement>> resp) {
                        // No loading dialog is opened here, so only the pull-to-refresh spinner is
                        // stopped.
                        mRefreshLayout.setRefreshing(false);
                        if (resp.isSuccess()) {
                            HttpPageListResult<Settlement> result = resp.getData();
                            // Page 1 replaces the rows and later pages are appended; hasMore is
                            // false once the current page equals the page count, e.g. 3 of 3.
                            if (page == 1) {
                                mAdapter.setNewInstance(result.getRecords());
                            } else {
                                mAdapter.addData(result.getRecords());
                            }
                            boolean hasMore = result.getCurrent() != result.getPages();
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getRecords()), hasMore);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(resp);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_settlement_order;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Ignores rapid repeat taps so a detail screen is not opened twice.
        if (XClickUtil.isFastDoubleClick(view)) return;
        Settlement item = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_settlement_weight_order_btn:
                // Weight tickets are opened by the statement's weight-ticket ids, while transit
                // orders use the statement id and the contract button uses the contract id.
                SettlementWeightOrderListActivity.open(mActivity, item.getWeightTicketsIds());
                break;
            case R.id.tv_settlement_transit_order_btn:
                SettlementTransitOrderListActivity.open(mActivity, item.getId());
                break;
            case R.id.tv_settlement_contract_btn:
                ContractDetailShowActivity.open((BaseAppActivity) mActivity, item.getContractId());
                break;
        }
    }
}
