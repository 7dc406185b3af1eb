/*
 * Shows the factory's paged waybill list with two drop-down filters, one for type and one for sort
 * order, plus a bottom button that opens the transit map. The current choice for each filter is a
 * KeyValueBean kept in the tag of its TextView. loadDatas reads both tags as Integer values and
 * sends them with the page number to a paged endpoint. Picking a new filter entry updates the tag,
 * label and arrow icon, then calls onRefresh. Page 1 replaces the adapter's data and later pages
 * append to it. Tapping a row opens the waybill detail screen.
 */
package com.renlezo.sugar.activity.transport.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.adapter.FactoryTransitOrderAdapter;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.HashMap;

/**
 * description: 糖厂查看端订单列表页
 */
public class FactoryTransitOrderListActivity extends BaseListActivity implements OnItemClickListener {

    private FactoryTransitOrderAdapter mAdapter;
    /**
     * Assigned by the view-binding class when the activity binds its layout, so it is usable after
     * super.onCreate.
     */
    @BindView(R.id.tv_labour_filter_category)
    TextView tvFilterType;
    @BindView(R.id.tv_labour_filter_sort)
    TextView tvFilterSort;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_factory_transit_order_list;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "物流管理");
        findViewById(R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default filters are the first entries of each list, which must not be empty. They are
        // set before onRefresh because loadDatas casts the tags without a null check.
        tvFilterType.setTag(TransportService.factorySearchTypes.get(0));
        tvFilterType.setText(TransportService.factorySearchTypes.get(0).getKey());
        tvFilterSort.setTag(TransportService.factorySorts.get(0));
        tvFilterSort.setText(TransportService.factorySorts.get(0).getKey());
        onRefresh();
    }

    @OnClick({R.id.layout_labour_filter_category, R.id.layout_labour_filter_sort, R.id.tv_bottom_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_labour_filter_category:
                // The arrow points up while the drop-down is opening, and the pick callback turns
                // it back down.
                tvFilterType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                new SortPicker.Builder(this)
                        .setDatas(TransportService.factorySearchTypes)
                        .setSelectedValue((KeyValueBean) tvFilterType.getTag())
                        .setMarginTop(v.getHeight() + DeviceInfo.getActionBarHeight(this))
                        .setOnSortPickListener(bean -> {
                            tvFilterType.setTag(bean);
                            tvFilterType.setText(bean.getKey());
                            tvFilterType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
                            onRefresh();
                        }).showAsDropDown(v);

                break;
            case R.id.layout_labour_filter_sort:
                tvFilterSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                new SortPicker.Builder(this)
                        .setDatas(TransportService.factorySorts)
                        .setSelectedValue((KeyValueBean) tvFilterSort.getTag())
                        .setMarginTop(v.getHeight() + DeviceInfo.getActionBarHeight(this))
                        .setOnSortPickListener(bean -> {
                            tvFilterSort.setTag(bean);
                            tvFilterSort.setText(bean.getKey());
                            tvFilterSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0);
                            onRefresh();
                        }).showAsDropDown(v);
                break;
            case R.id.tv_bottom_btn:
                // Opens the map of in-transit orders.
                forward(FactoryTransitOrderMapActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new FactoryTransitOrderAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // Sized for the four parameters put below.
        HashMap<String, Object> params = new HashMap<>(4);
        // Filter values must be Integer; any other value type makes this cast throw
        // ClassCastException.
        params.put("type", ((Integer) ((KeyValueBean) tvFilterType.getTag()).getValue()).intValue());
        params.put("sort", ((Integer) ((KeyValueBean) tvFilterSort.getTag()).getValue()).intValue());
        // page comes from the base class; 20 rows are requested per page.
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/logistics/getWaybillViewBySugarFactory", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Waybill>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<Waybill>> result) {
                // A null refresh layout means the views are already gone, so a late response is
                // dropped.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    HttpPageListResult<Waybill> data = result.getData();
                    // The first page replaces the list, and later pages are appended to it.
                    if (page == 1) {
                        ((BaseQuickAdapter) getAdapter()).setNewInstance(data.getRecords());
                    } else {
                        ((BaseQuickAdapter) getAdapter()).addData(data.getRecords());
                    }
                    // The first argument reports an empty page, and the second reports whether
                    // more pages remain. For example, page 2 of 3 reports more, while page 3 of 3
                    // does not.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getRecords()), data.getCurrent() != data.getPages());
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Stops the spinner on failure, guarded for the same torn-down case as in onOk.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Item taps get the same fast-double-click guard as the buttons, so a detail screen is not
        // opened twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        Waybill waybill = mAdapter.getItem(position);
        TransitOrderDetailActivity.open(this, waybill);
    }

}
