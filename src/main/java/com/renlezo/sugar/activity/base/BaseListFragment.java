/*
 * Fragment version of BaseListActivity: the same refresh and load-more paging over a page counter.
 * It is set up in initView from the fragment's content view instead of in onCreate.
 */
package com.renlezo.sugar.activity.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatix.base.BaseFragment;
import com.beltatix.utils.AppUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class BaseListFragment extends BaseFragment implements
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
    protected void initView() {

        // Views are found inside mContentView, so the fragment layout must hold ids refresh_layout
        // and recyclerview; mActivity supplies the context for setup.
        mRefreshLayout = (SwipeRefreshLayout) ViewFindUtils.find(mContentView, R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) ViewFindUtils.find(mContentView, R.id.recyclerview);

        // showLoadMore and showDivider are read only once, here, so overriding them takes effect
        // only through this call.
        AppUtil.initRefreshRecyclerView(mActivity, mRefreshLayout, mRecyclerView, showLoadMore(), showDivider());

        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);

        mRecyclerView.setAdapter(getAdapter());

    }

    @Override
    public void onRefresh() {
        mRecyclerView.postDelayed(() -> {
            mRefreshLayout.setRefreshing(true);
            // Refresh resets page to 1 after a 200 ms delay and load-more increments it, so page 1
            // followed by two load-mores has loadDatas see page 3.
            page = 1;
            loadDatas();
        }, 200);
    }

    @Override
    public void onLoadMore() {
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
