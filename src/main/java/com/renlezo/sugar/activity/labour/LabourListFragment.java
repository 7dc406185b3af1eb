/*
 * Shows one labour type as a paged list from labourmarket/list, refreshing each time the fragment
 * becomes visible. Each request sends the type from its arguments, the page number, the current
 * location if one is known, and any search keyword. Page 1 replaces the adapter's data, and later
 * pages append to it. A page of exactly 20 items signals that more may follow. Tapping an item
 * opens an H5 detail page built from the entry's labourId and the current coordinates.
 */
package com.renlezo.sugar.activity.labour;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.LabourListAdapter;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.core.listener.SearchListener;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 劳动力列表
 */
public class LabourListFragment extends BaseListFragment implements OnItemClickListener, SearchListener {

    @BindColor(R.color.tab_item_default_color)
    int colorDefault;
    @BindColor(R.color.white)
    int colorWhite;

    private LabourListAdapter mAdapter;
    /**
     * Kept between requests, so load-more pages and later refreshes use the same keyword until
     * onSearch replaces it.
     */
    String searchText;

    /**
     * The type goes into the arguments bundle so that loadDatas can read it back.
     */
    public static LabourListFragment getInstance(int labourType) {
        LabourListFragment fragment = new LabourListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", labourType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_refresh_recycler_view;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Reloads every time the tab becomes visible, so switching back and forth between tabs
        // fetches the list again.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is created once and reused, because loadDatas writes into mAdapter directly.
        if (mAdapter == null) {
            mAdapter = new LabourListAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        // Falls back to type 1 if the argument is absent.
        params.put("labourType", getArguments().getInt("type", 1));
        BDLocation location = SugarApp.getInstance().getCurrentLocation();
        // Without a location the request has no lat or lng, and the list is not ordered or
        // filtered by distance from this side.
        if (StringUtils.isNotNull(location)) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }
        params.put("pageNum", page);
        // An empty or null keyword is left out, so no search means an unfiltered list.
        if (!TextUtils.isEmpty(searchText)) {
            params.put("keyword", searchText);
        }
        HttpUtil.get("https://203.0.113.10:28686/api/", "labourmarket/list", params,
                new ApiSubscriberCallBack<HttpResult<List<LabourMarket>>>() {
                    @Override
                    public void onOk(HttpResult<List<LabourMarket>> httpResult) {
                        // The view may be gone by the time the response arrives; in that case the
                        // result is dropped.
                        if (mRefreshLayout == null) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                        if (httpResult.isSuccess()) {
                            if (page == 1) {
                                mAdapter.setNewInstance(httpResult.getData());
                            } else {
                                mAdapter.addData(httpResult.getData());
                            }
                            // With 20 items, have is true and loading can continue. With 13 items
                            // it is false. With an empty or null list, the first argument reports
                            // empty and have is false.
                            boolean have = StringUtils.isNotEmpty(httpResult.getData()) && httpResult.getData().size() == 20;
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(httpResult.getData()), have);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(httpResult);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // On failure the spinner still stops, and the error goes to the activity's
                        // shared handler.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LabourMarket item = mAdapter.getItem(position);
        openLabourDetail((BaseAppActivity) mActivity, item);
    }

    public void openLabourDetail(BaseAppActivity activity, LabourMarket item) {
        BDLocation currentLocation = SugarApp.getInstance().getCurrentLocation();
        // Missing coordinates are sent as empty strings, so the URL still has lat= and lng= keys.
        String lat = "", lng = "";
        if (StringUtils.isNotNull(currentLocation)) {
            lat = String.valueOf(currentLocation.getLatitude());
            lng = String.valueOf(currentLocation.getLongitude());
        }
        // %d receives the labourId and the two %s receive the coordinates, so id 42 with no
        // location ends in "labourId=42&lat=&lng=".
        activity.openH5("劳务详情", String.format("%s%d&lat=%s&lng=%s", "https://203.0.113.11:2222/pages/labor/detail?labourId=", item.getLabourId(), lat, lng), true);
    }


    @Override
    public void onSearch(String searchKey) {
        // Resetting page to 1 makes the result replace the current list instead of being appended
        // to it.
        searchText = searchKey;
        page = 1;
        this.loadDatas();
    }
}
