/*
 * Shows the vehicle linked to the logged-in user as a list of at most one row, with load-more
 * paging turned off. onCreate calls onRefresh, and loadDatas then requests the record by user id.
 * A non-null result is wrapped in a single-element list and given to the adapter. Tapping the
 * driver-mobile view in the row dials that vehicle's phone number.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.ChainTruckAdapter;
import com.renlezo.sugar.bean.transport.ChainTruck;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表
 */
public class ChainTruckListActivity extends BaseListActivity implements OnItemChildClickListener {

    private ChainTruckAdapter mAdapter;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "车辆管理");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new ChainTruckAdapter();
            // The listener is set only on mAdapter and forwards to this class's own
            // onItemChildClick, so the adapter argument there is always this same instance.
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // The user id is appended to the path and no query parameters are sent, which is why the
        // params argument is null.
        HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyTransportation/driver/" + LoginUserMgr.getInstance().getUserId(), null, new ApiSubscriberCallBack<HttpResult<ChainTruck>>() {
            @Override
            public void onOk(HttpResult<ChainTruck> re) {
                mRefreshLayout.setRefreshing(false);
                if (re.isSuccess()) {
                    // When the response succeeds but carries null data, the adapter keeps the rows
                    // it already had.
                    if (StringUtils.isNotNull(re.getData())) {
                        List<ChainTruck> list = new ArrayList<>();
                        list.add(re.getData());
                        mAdapter.setNewInstance(list);
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(re);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                mRefreshLayout.setRefreshing(false);
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
        // The row is read from mAdapter by position. It is the same instance that raised the
        // click, so the cast to ChainTruck matches its items.
        ChainTruck product = (ChainTruck) mAdapter.getItem(pos);
        // Only the mobile-number view is handled; clicks on any other child view do nothing.
        switch (view.getId()) {
            case R.id.tv_vehicle_driver_mobile:
                callPhone(product.getPhone());
                break;
        }
    }

    @Override
    protected boolean showLoadMore() {
        // Paging is off because each response holds a single record, not a page.
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }
}
