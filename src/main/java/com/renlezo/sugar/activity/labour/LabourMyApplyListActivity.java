/*
 * Shows the current user's labour applications as a paged list from labourapply/getLabourApply.
 * The first page loads on create. Page 1 replaces the adapter's data, and later pages append to
 * it. A full page of 20 items signals that more may exist. Tapping an item opens
 * LabourDetailActivity, except when the tap is a fast double click.
 */
package com.renlezo.sugar.activity.labour;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.LabourListAdapter;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 劳动力报名列表
 */
public class LabourMyApplyListActivity extends BaseListActivity implements OnItemClickListener {

    private LabourListAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "我的报名");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the first page as soon as the screen is created.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is built once and reused, because loadDatas writes into mAdapter directly.
        if (mAdapter != null) {
            return mAdapter;
        }
        mAdapter = new LabourListAdapter();
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        // Only the page number is sent, and no type or keyword.
        params.put("pageNum", page);
        HttpUtil.get("https://203.0.113.10:28686/api/", "labourapply/getLabourApply", params, new ApiSubscriberCallBack<HttpResult<List<LabourMarket>>>() {
            @Override
            public void onOk(HttpResult<List<LabourMarket>> httpResult) {
                // A null layout means the views are gone, and the response is ignored.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (httpResult.isSuccess()) {
                    // Page 1 replaces the list; any other page appends to it.
                    if (page == 1) {
                        mAdapter.setNewInstance(httpResult.getData());
                    } else {
                        mAdapter.addData(httpResult.getData());
                    }
                    // Exactly 20 results gives have true. Fewer, or an empty list, marks the end
                    // of the data.
                    boolean have = StringUtils.isNotEmpty(httpResult.getData()) && httpResult.getData().size() == 20;
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(httpResult.getData()), have);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(httpResult);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The refresh spinner stops before the shared error handler runs.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // XClickUtil.isFastDoubleClick filters out a second rapid tap on the same view, so the
        // detail screen is not opened twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        LabourDetailActivity.open(this, mAdapter.getItem(position));
    }
}
