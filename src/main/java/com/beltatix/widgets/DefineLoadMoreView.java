/*
 * Footer view for SwipeRecyclerView that displays the load-more state. The list calls onLoading,
 * onLoadFinish, onWaitToLoadMore or onLoadError, and each of these sets the footer's visibility
 * along with the spinner and the message text. The listener passed to onWaitToLoadMore is stored
 * so that tapping the footer can request the next page.
 */
package com.beltatix.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltatix.tools.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Loading more View.
 */
public class DefineLoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {

    private TextView mTvMessage;
    private ProgressBar mLoadingView;

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener;

    public DefineLoadMoreView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setGravity(Gravity.CENTER);
        // Stays hidden until one of the state callbacks makes it visible.
        setVisibility(GONE);

        // Converts 60 dp to pixels with rounding; for example, density 2.75 gives 165 + 0.5, which
        // truncates to 165.
        int minHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5);
        setMinimumHeight(minHeight);


        // Inflates the footer layout with this view as its parent, so the ids below are looked up
        // among its children.
        inflate(context,R.layout.layout_fotter_loadmore, this);

        mLoadingView = (ProgressBar) findViewById(R.id.loading_view);
        mTvMessage = (TextView) findViewById(R.id.tv_message);

        setOnClickListener(this);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText(getResources().getString(R.string.loading_txt));
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // When more pages remain, the footer hides. Otherwise its message tells an empty list
        // apart from one that has run out of data.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (dataEmpty){
                mLoadingView.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText("暂无数据");
            }else{
                mLoadingView.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText("没有更多数据了");
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        // Stored for onClick; until this method has run, a tap does nothing.
        this.mLoadMoreListener = loadMoreListener;

        setVisibility(VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText("点击加载更多");
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        // Shows the caller's message exactly as given.
        mTvMessage.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
