/*
 * Shows one tab of search. Before a query it shows history and hot-keyword tag panels fetched from
 * the server for its type, and after a query it shows a paged result list. The type argument (1
 * goods, 2 services, 3 labour) decides the request field, the adapter class, the row type the
 * response is parsed into, and what a row click opens. doSearch resets to page 1 and calls
 * loadDatas. Each successful page switches the view into result mode and refetches the tags.
 * cancelSearch goes back to the tag panels without clearing the list.
 */
package com.renlezo.sugar.activity.index.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.activity.labour.LabourDetailActivity;
import com.renlezo.sugar.adapter.FlowLayoutAdapter;
import com.renlezo.sugar.adapter.LabourListAdapter;
import com.renlezo.sugar.adapter.LabourSearchAdapter;
import com.renlezo.sugar.bean.FlowTag;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.bean.SearchResponse;
import com.renlezo.sugar.bean.mall.SearchProduct;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 *  搜索列表界面
 */
public class SearchFragment extends BaseListFragment implements FlowLayoutAdapter.OnFlowTagListener,OnItemClickListener {

    @BindView(R.id.nested_scrollview)
    NestedScrollView nestedScrollView;

    @BindView(R.id.flow_layout_search_history)
    FlowLayout flowLayoutHistory;

    @BindView(R.id.flow_layout_search_hot_keyword)
    FlowLayout flowLayoutHot;

    @BindView(R.id.tv_search_result_no_data)
    TextView tvNoData;

    private FlowLayoutAdapter mFlowHistoryAdapter;

    private FlowLayoutAdapter mFlowHotAdapter;

    private BaseQuickAdapter mAdapter;

    /**
     * Last key passed to doSearch. loadDatas reuses it for later pages, and the no-result message
     * shows it.
     */
    private String searchKey;

    /**
     *      type 1 商城商品 2 商城服务 3 劳务市场
     */
    public static SearchFragment getInstance(int type,String name){
        // Type and name go into the arguments Bundle so they survive when the framework recreates
        // the fragment.
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("name",name);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int getType(){
        // A missing type falls back to 1, which is treated as goods.
        return getArguments().getInt("type",1);
    }

    private boolean isLabour(){
        return getType() == 3;
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is off, so results change only through doSearch or the base list's own
        // calls to loadDatas.
        mRefreshLayout.setEnabled(false);
        mFlowHistoryAdapter = new FlowLayoutAdapter(mActivity,flowLayoutHistory);
        mFlowHistoryAdapter.setOnFlowTagListener(this);
        mFlowHotAdapter = new FlowLayoutAdapter(mActivity, flowLayoutHot);
        mFlowHotAdapter.setOnFlowTagListener(this);
        // Starts in tag mode, then requests the tags for this type.
        updateUI(false);
        fetchFlowKeywords();
    }

    private void fetchFlowKeywords() {
        HashMap<String,Object> map = new HashMap<>(1);
        map.put("type", getType());
        // The type is the only parameter. On success, user searches fill the history panel and hot
        // searches fill the hot panel. A server-side failure or network error goes to the host's
        // handlers, which casts the host to BaseAppActivity.
        HttpUtil.get("https://203.0.113.10:28686/api/", "search/list", map, new ApiSubscriberCallBack<HttpResult<SearchResponse>>(){
            @Override
            public void onOk(HttpResult<SearchResponse> result) {
                if (result.isSuccess()){
                    SearchResponse data = result.getData();
                    mFlowHistoryAdapter.addFlowTags(data.getUserSearches());
                    mFlowHotAdapter.addFlowTags(data.getHotSearches());
                }else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }
            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onFlowTagClick(List<FlowTag> bean) {
        // Only the first tag of the clicked list is used as the search key.
        doSearch(bean.get(0).getName());
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null){
            // The adapter is created once, on first request. Labour tabs get LabourListAdapter and
            // the others get LabourSearchAdapter; the type comes from the arguments, so it does
            // not change afterwards.
            mAdapter = isLabour() ? new LabourListAdapter() : new LabourSearchAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    /**
     * true shows the list and hides the tag panels, and false does the reverse. The no-data text
     * shows only in result mode when the list has zero rows; for example, key "rice" on tab "商品"
     * gives 未找到'rice'相关商品.
     */
    private void updateUI(boolean searchResult){
        nestedScrollView.setVisibility(searchResult ? View.GONE : View.VISIBLE);
        mRefreshLayout.setVisibility(searchResult ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(searchResult && mAdapter.getItemCount()==0 ? View.VISIBLE : View.GONE);
        tvNoData.setText(String.format("未找到'%s'相关%s",searchKey,getArguments().getString("name","")));
    }

    /**
     * 取消搜索
     */
    public void cancelSearch() {
        updateUI(false);
    }

    /**
     * 执行搜索
     */
    public void doSearch(String key){
        searchKey = key;
        // Resetting to page 1 makes the callback replace the rows instead of appending them.
        page = 1;
        mActivity.showDialog();
        loadDatas();
    }

    @Override
    protected void loadDatas() {
        HashMap<String,Object> map = new HashMap<>(5);
        map.put("type", getType());
        // Latitude and longitude are added only when a current location exists; otherwise the
        // request goes without them.
        BDLocation bdLocation = SugarApp.getInstance().getCurrentLocation();
        if(StringUtils.isNotNull(bdLocation)){
            map.put("lat",bdLocation.getLatitude());
            map.put("lng",bdLocation.getLongitude());
        }
        map.put("name",searchKey);
        map.put("pageNum",page);
        // Both callbacks do the same work. They differ only in the row type the response is parsed
        // into, which isLabour selects.
        HttpUtil.post("https://203.0.113.10:28686/api/", "search/searchInfo", map,isLabour() ? new ApiSubscriberCallBack<HttpResult<List<LabourMarket>>>(){
            @Override
            public void onOk(HttpResult<List<LabourMarket>> result) {
                mActivity.closeDialog();
                // If the refresh layout is gone by the time the reply arrives, the result is
                // dropped after the dialog closes.
                if (mRefreshLayout ==null){
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Page 1 replaces the adapter's rows, and later pages append to them.
                    if (page==1){
                        mAdapter.setNewInstance(result.getData());
                    }else {
                        mAdapter.addData(result.getData());
                    }
                    // The first flag is true when the page had no rows. The second is true only
                    // when exactly 20 came back, so 20 rows leaves paging open and 7 rows ends it.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData()),StringUtils.isNotEmpty(result.getData()) && result.getData().size()==20);
                    updateUI(true);
                    // Tags are fetched again after each successful page so the history panel
                    // includes the new key.
                    fetchFlowKeywords();
                }else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (mRefreshLayout !=null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        } : new ApiSubscriberCallBack<HttpResult<List<SearchProduct>>>(){
            @Override
            public void onOk(HttpResult<List<SearchProduct>> result) {
                mActivity.closeDialog();
                if (mRefreshLayout ==null){
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    if (page==1){
                        mAdapter.setNewInstance(result.getData());
                    }else {
                        mAdapter.addData(result.getData());
                    }
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData()),StringUtils.isNotEmpty(result.getData()) && result.getData().size()==20);
                    updateUI(true);
                    fetchFlowKeywords();
                }else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (mRefreshLayout !=null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (isLabour()){
            // The row at this position is cast to the type that the chosen adapter holds.
            LabourMarket labourMarket = (LabourMarket) mAdapter.getItem(position);
            LabourDetailActivity.open((BaseAppActivity)mActivity, labourMarket);
        }else {
            SearchProduct product = (SearchProduct)mAdapter.getItem(position);
            // The product's service id is appended to a fixed detail page address. The page title
            // reads goods detail for type 1 and service detail otherwise.
            String url = String.format("%s%d", "https://203.0.113.20:2222/pages/goods/product?id=",product.getServiceId());
            ((BaseAppActivity)mActivity).openH5(getType() == 1 ? "商品详情" : "服务详情",url);
        }
    }

    @OnClick(R.id.iv_search_history_clear_btn)
    public void onClearHistoryClick(View v){
        // With no history tags shown, nothing is sent.
        if (mFlowHistoryAdapter.getCount() ==0){
            return;
        }
        mActivity.showDialog();
        HashMap<String,Object> map = new HashMap<>(1);
        map.put("type",getType());
        //清除历史搜索记录
        HttpUtil.post("https://203.0.113.10:28686/api/", "search/delete", map, new ApiSubscriberCallBack<HttpResult>(){
            @Override
            public void onOk(HttpResult result) {
                mActivity.closeDialog();
                if (result.isSuccess()){
                    //重新获取搜索热词
                    fetchFlowKeywords();
                }else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }
            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }
}
