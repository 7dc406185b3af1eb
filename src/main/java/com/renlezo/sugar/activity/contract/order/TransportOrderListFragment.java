/*
 * Shows a paged list of waybills filtered by a year-month and a status, both stored in the two
 * filter tab views themselves. The month is the first tab's text and starts at the current month.
 * The status is a KeyValueBean in the second tab's tag and starts at the first entry of
 * TransportService.transportOrderSearchStatus. Picking a new month or status calls onRefresh, and
 * so does each time the fragment becomes visible. loadDatas then reads both tabs to build the
 * request.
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
import com.renlezo.sugar.adapter.TransportOrderAdapter;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 运输单列表
 *
 */
public class TransportOrderListFragment extends BaseListFragment {


    /**
     * Plain factory with no arguments; all filter state is set up in initView.
     */
    public static TransportOrderListFragment getInstance() {
        TransportOrderListFragment f = new TransportOrderListFragment();
        return f;
    }

    @BindView(R.id.layout_tab_container)
    View tabView;

    @BindView(R.id.tv_filter_item0)
    TextView tvFilterItem0;

    @BindView(R.id.tv_filter_item1)
    TextView tvFilterItem1;


    @Override
    protected int getInflaterId() {
        return R.layout.fragment_two_tab_refresh_recylcer_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Text in yyyy-MM form, a four-digit year, a dash and a two-digit month. loadDatas sends
        // this text unchanged as searchDate, and the month picker is preset from it.
        tvFilterItem0.setText(DateFormatUtils.format(new Date(), "yyyy-MM"));
        // The tag holds the selected status bean and the text shows its key. loadDatas reads only
        // the tag, so every change must set both.
        tvFilterItem1.setTag(TransportService.transportOrderSearchStatus.get(0));
        tvFilterItem1.setText(TransportService.transportOrderSearchStatus.get(0).getKey());
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    /**
     * Reloads every time the fragment becomes visible, not only the first time.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        onRefresh();
    }

    @OnClick({R.id.layout_filter_item0, R.id.layout_filter_item1})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.layout_filter_item0:
                // Opens the month picker preset to the shown month; a chosen value replaces the
                // text and reloads.
                WheelPicker.showMonthPicker(mActivity, "查询年月",
                        value -> {
                            tvFilterItem0.setText(value);
                            onRefresh();
                        }, tvFilterItem0.getText().toString());
                break;
            case R.id.layout_filter_item1:
                // Shows the up arrow while the dropdown opens; only a pick sets it back to the
                // down arrow.
                tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                // Drops the status list below the tabs, with the current tag preselected. Its top
                // margin is the tab bar height plus the action bar height plus the tab head
                // dimension.
                new SortPicker.Builder(mActivity)
                        .setDatas(TransportService.transportOrderSearchStatus)
                        .setSelectedValue((KeyValueBean) tvFilterItem1.getTag())
                        .setMarginTop(tabView.getHeight() + DeviceInfo.getActionBarHeight(mActivity)
                                + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                        .setOnSortPickListener(bean -> {
                            tvFilterItem1.setTag(bean);
                            tvFilterItem1.setText(bean.getKey());
                            tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
                            onRefresh();
                        })
                        .showAsDropDown(tabView);
                break;
        }
    }

    private TransportOrderAdapter mAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new TransportOrderAdapter();
            // Truck types are requested once, when the adapter is first built, and passed into it
            // from the callback. The cast requires the fragment's context to be a BaseAppActivity.
            AppService.getTruckType((BaseAppActivity) getContext(), res -> mAdapter.setTruckTypeList((List) res));
        }
        return mAdapter;
    }


    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchDate", tvFilterItem0.getText().toString());

        // The status value is cast to Integer, so every status bean must hold one. Only a value
        // above zero adds a status parameter; a value of 0 leaves it out.
        KeyValueBean kv = (KeyValueBean) tvFilterItem1.getTag();
        if ((Integer) kv.getValue() > 0) {
            params.put("status", kv.getValue());
        }
        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/waybill/getWaybillBySugarcane", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Waybill>>>() {

            @Override
            public void onOk(HttpResult<HttpPageListResult<Waybill>> res) {
                mRefreshLayout.setRefreshing(false);
                if (res.isSuccess()) {
                    HttpPageListResult<Waybill> data = res.getData();
                    // Page 1 replaces the rows and later pages append, with the same
                    // current-versus-pages test for whether more remain.
                    if (page == 1) {
                        mAdapter.setNewInstance(data.getRecords());
                    } else {
                        mAdapter.addData(data.getRecords());
                    }
                    boolean hasMore = data.getCurrent() != data.getPages();
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getRecords()), hasMore);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(res);
                }
            }

            @Override
            public void onFail(Throwable t) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(t);
            }
        });
    }


}
