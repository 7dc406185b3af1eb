/*
 * Base list screen that wires a pull-to-refresh layout and a load-more SwipeRecyclerView to a
 * shared page counter. Subclasses supply the adapter and the loader. Refresh resets page to 1 and
 * load-more increments it, and both then call loadDatas, so the page to fetch is in the page field
 * when loadDatas runs.
 */
package com.renlezo.sugar.activity.base;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatix.utils.AppUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class BaseListActivity extends BaseAppActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRecyclerView.LoadMoreListener {


    /**
     * 刷新View
     */
    public SwipeRefreshLayout mRefreshLayout;
    public SwipeRecyclerView mRecyclerView;
    /**
     * 加载数据用
     */
    protected int page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain views with ids refresh_layout and recyclerview, looked up after
        // super.onCreate.
        mRefreshLayout = (SwipeRefreshLayout) ViewFindUtils.find(this, R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) ViewFindUtils.find(this, R.id.recyclerview);

        // showLoadMore and showDivider are read only once, here, so overriding them takes effect
        // only through this setup call.
        AppUtil.initRefreshRecyclerView(this, mRefreshLayout, mRecyclerView, showLoadMore(), showDivider());

        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);

        mRecyclerView.setAdapter(getAdapter());

    }

    @Override
    public void onRefresh() {
        // The reload runs after a 200 ms delay posted on the list. page is 0 until the first
        // refresh sets it to 1.
        mRecyclerView.postDelayed(() -> {
            mRefreshLayout.setRefreshing(true);
            page = 1;
            loadDatas();
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Example: after a refresh sets page to 1, two load-more events leave it at 3 when
        // loadDatas runs.
        page++;
        loadDatas();
    }


    protected abstract RecyclerView.Adapter getAdapter();


    protected abstract void loadDatas();


    /**
     * 分割线
     */
    protected boolean showDivider() {
        return true;
    }

    /**
     * 加载更多
     */
    protected boolean showLoadMore() {
        return true;
    }


}
