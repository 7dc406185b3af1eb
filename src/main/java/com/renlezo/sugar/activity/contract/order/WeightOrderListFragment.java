/*
 * Shows a paged list of weigh tickets that can be filtered by month, ticket type and state, set
 * through three filter tabs above a refreshable list. initView fills the type options according to
 * the login user's role and gives each tab its starting text, and tabs 1 and 2 also a KeyValueBean
 * tag. The month text and those tags hold all the filter state that loadDatas reads when it builds
 * the request, together with the inherited page number. A new pick in any filter, and each time
 * the fragment becomes visible, calls onRefresh; a page-1 reply replaces the adapter data and
 * later pages are appended.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.WeightOrderAdapter;
import com.renlezo.sugar.bean.contract.WeightOrder;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * describe: 过磅单列表
 */
public class WeightOrderListFragment extends BaseListFragment {
    @BindView(R.id.layout_tab_container)
    View tabView;
    @BindView(R.id.tv_filter_item0)
    TextView tvFilterItem0;
    @BindView(R.id.tv_filter_item1)
    TextView tvFilterItem1;
    @BindView(R.id.tv_filter_item2)
    TextView tvFilterItem2;

    /**
     * Type filter options; the entry with value -1 stands for no type filter and is never sent as
     * "type".
     */
    private List<KeyValueBean> typeList = new ArrayList<>();
    private WeightOrderAdapter mAdapter;

    public static WeightOrderListFragment getInstance() {
        return new WeightOrderListFragment();
    }

    @Override
    protected void initView() {
        super.initView();

        // Cleared first so that running initView again does not add the options a second time.
        typeList.clear();
        typeList.add(new KeyValueBean("全部", -1));
        // Users whose role is "site" get one pair of type options and all other roles get a
        // different pair; the numeric values are what loadDatas sends as "type".
        if ("site".equals(LoginUserMgr.getInstance().getUserRole())) {
            typeList.add(new KeyValueBean("站点过磅单", 0));
            typeList.add(new KeyValueBean("糖厂过磅单", 2));
        } else {
            typeList.add(new KeyValueBean("司机过磅单", 1));
            typeList.add(new KeyValueBean("站点过磅单", 0));
        }

        // Starts on the current month in yyyy-MM form, and loadDatas sends this text as "date"
        // exactly as it is shown.
        tvFilterItem0.setText(DateFormatUtils.format(new Date(), "yyyy-MM"));// 当前月份

        // The tags hold the selected KeyValueBean and must be set before the first load, because
        // loadDatas reads them; each tab starts on the first entry of its list.
        tvFilterItem1.setTag(typeList.get(0));
        tvFilterItem1.setText(typeList.get(0).getKey());
        tvFilterItem2.setTag(TransportService.settlementSearchStatus.get(0));
        tvFilterItem2.setText(TransportService.settlementSearchStatus.get(0).getKey());
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Reloads every time the fragment comes into view, so the list is fetched again even when
        // no filter has changed.
        onRefresh();
    }

    @OnClick({R.id.layout_filter_item0, R.id.layout_filter_item1, R.id.layout_filter_item2})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) return;

        switch (view.getId()) {
            case R.id.layout_filter_item0:
                WheelPicker.showMonthPicker(mActivity, "查询年月", result
                        -> {
                    tvFilterItem0.setText(result);
                    onRefresh();
                }, tvFilterItem0.getText().toString());
                break;
            case R.id.layout_filter_item1:
                // Shows the up arrow while the picker is open; only the pick listener sets the
                // down arrow again.
                tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                new SortPicker.Builder(mActivity)
                        .setDatas(typeList)
                        .setSelectedValue((KeyValueBean) tvFilterItem1.getTag())
                        .setMarginTop(getTabFilterMarginTop())
                        .setOnSortPickListener(result -> {
                            tvFilterItem1.setTag(result);
                            tvFilterItem1.setText(result.getKey());
                            tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
                            onRefresh();
                        }).showAsDropDown(tabView);

                break;
            case R.id.layout_filter_item2:
                tvFilterItem2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                new SortPicker.Builder(mActivity)
                        .setDatas(TransportService.settlementSearchStatus)
                        .setSelectedValue((KeyValueBean) tvFilterItem2.getTag())
                        .setMarginTop(getTabFilterMarginTop())
                        .setOnSortPickListener(result -> {
                            tvFilterItem2.setTag(result);
                            tvFilterItem2.setText(result.getKey());
                            tvFilterItem2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
                            onRefresh();
                        }).showAsDropDown(tabView);
                break;
        }
    }

    /**
     * Pushes the dropdown below the filter tabs, the tab header and the action bar; for example,
     * heights of 40, 48 and 56 px give a margin of 144 px.
     */
    private int getTabFilterMarginTop() {
        return tabView.getHeight()
                + (int) getResources().getDimension(R.dimen.tab_head_height) + DeviceInfo.getActionBarHeight(mActivity);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Created once and then reused, because loadDatas calls mAdapter directly rather than
        // through this method.
        if (mAdapter == null) {
            mAdapter = new WeightOrderAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("userId", LoginUserMgr.getInstance().getUserId());
        params.put("date", tvFilterItem0.getText().toString());
        KeyValueBean item = (KeyValueBean) tvFilterItem1.getTag();
        // No "type" is sent when the tag is missing or holds -1, so the server applies no type
        // filter; the cast assumes the bean's value is an Integer.
        if (!StringUtils.isNull(item) && (int) item.getValue() != -1) {
            params.put("type", item.getValue());
        }
        // State is always sent, so tvFilterItem2 must already carry its tag, which initView sets,
        // before any load runs.
        params.put("state", ((KeyValueBean) tvFilterItem2.getTag()).getValue());
        // Asks for 20 rows per page; page is inherited and picks which page this reply fills.
        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:65006/",
                "supply/supplyWeightTicket/getPageListApp",
                params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<WeightOrder>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<WeightOrder>> response) {
                        // A null refresh layout means the views are already gone, so a reply that
                        // comes back late is dropped.
                        if (null == mRefreshLayout) return;
                        mRefreshLayout.setRefreshing(false);
                        if (response.isSuccess()) {
                            HttpPageListResult<WeightOrder> pageResult = response.getData();
                            // Page 1 replaces the list, as after a filter change or refresh; any
                            // other page is appended to the rows already shown.
                            if (page == 1) {
                                mAdapter.setNewInstance(pageResult.getRecords());
                            } else {
                                mAdapter.addData(pageResult.getRecords());
                            }
                            // The second argument is true while the current page is not the last;
                            // for example, current 2 of 3 allows more loading and current 3 of 3
                            // does not.
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(pageResult.getRecords()),
                                    pageResult.getCurrent() != pageResult.getPages());
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(response);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Stops the refresh spinner when the views still exist, then hands the
                        // error to the host activity, which must be a BaseAppActivity.
                        if (null != mRefreshLayout) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_three_tab_refresh_recycler_view;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

}
