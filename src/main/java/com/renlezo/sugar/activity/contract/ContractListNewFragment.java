/*
 * Shows one tab of paged purchase contracts, filtered by region, press season and filing status,
 * plus an optional keyword. Each picker stores its choice either in the region fields or in the
 * tag of its label TextView. loadDatas reads all of these back on every request, so those fields
 * and tags are the shared filter state. Filter changes, onResume and contract operations in the
 * adapter reload through onRefresh; doSearch sets page to 1 itself before loading. Page 1 replaces
 * the adapter's list and later pages append to it.
 */
package com.renlezo.sugar.activity.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.ContractNewAdapter;
import com.renlezo.sugar.bean.PressSeason;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ContractNewService;
import com.renlezo.sugar.widgets.SSQPicker;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContractListNewFragment extends BaseListFragment {

    /**
     * Created lazily in getAdapter. loadDatas writes to it directly, so getAdapter must have run
     * before the first response arrives.
     */
    private ContractNewAdapter mAdapter;

    @BindView(R.id.tv_filter_item0) TextView tvFilterItem0;
    /**
     * The tags of tvFilterItem1 and tvFilterItem2 hold the chosen KeyValueBean (null until a
     * pick). loadDatas reads the filter from the tag, not from the text.
     */
    @BindView(R.id.tv_filter_item1) TextView tvFilterItem1;
    @BindView(R.id.tv_filter_item2) TextView tvFilterItem2;

    /**
     * Stays null until the first season request calls back.
     */
    private List<KeyValueBean> pressSeasonList;

    private String searchKey;

    /**
     * Replaced as a set by each region pick. loadDatas sends the id of every level that is not
     * null.
     */
    private SSQPicker.SSQItem province, city, county, town, hamlet;

    /**
     * Build the fragment through this factory: getTabType reads tabType from the argument bundle
     * set here, and getArguments() is null when no bundle was set.
     */
    public static ContractListNewFragment getInstance(int tabType) {
        ContractListNewFragment f = new ContractListNewFragment();
        Bundle b = new Bundle();
        b.putInt("tabType", tabType);
        f.setArguments(b);
        return f;
    }

    private int getTabType() {
        return getArguments().getInt("tabType");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so coming back to it shows fresh data.
        onRefresh();
    }

    @Override
    protected void initView() {
        super.initView();

        // 状态筛选只在标签 5、6 中显示
        if(getTabType() != 5 && getTabType() != 6){
            // With the whole layout hidden, the status picker cannot open and tvFilterItem2's tag
            // stays null, so loadDatas sends no filingStatus for these tabs.
            ViewFindUtils.find(mContentView, R.id.layout_filter_item2).setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.layout_filter_item0, R.id.layout_filter_item1, R.id.layout_filter_item2})
    public void onBtnClick(View view) {
        // Returns early when XClickUtil reports a fast double click on this view, so a quick
        // second tap does not open a second picker.
        if(XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        switch(view.getId()) {
            case R.id.layout_filter_item0: // 地区
                // The dialog picks down to the Hamlet level with the province fixed. The listener
                // overwrites all five stored levels, replacing the previous choice at every level.
                new SSQPicker.DialogBuilder(mActivity).setTitle("选择地区")
                        .setPickFlag(SSQPicker.PickFlag.Hamlet).setProvinceFixed(true)
                        .setSSQPickerListener((province, city, county, town, hamlet) -> {
                    this.province = province;
                    this.city = city;
                    this.county = county;
                    this.town = town;
                    this.hamlet = hamlet;

                    // 显示所选的最低一级区域
                    tvFilterItem0.setText("");
                    if(StringUtils.isNotNull(this.hamlet)) {
                        tvFilterItem0.setText(this.hamlet.getName());
                    } else if(StringUtils.isNotNull(this.town)) {
                        tvFilterItem0.setText(this.town.getName());
                    } else if(StringUtils.isNotNull(this.county)) {
                        tvFilterItem0.setText(this.county.getName());
                    } else if(StringUtils.isNotNull(this.city)) {
                        tvFilterItem0.setText(this.city.getName());
                    } else if(StringUtils.isNotNull(this.province) && !this.province.getName().contains("广西")) {
                        tvFilterItem0.setText(this.province.getName());
                    }

                    // Reloads so the list reflects the new region.
                    onRefresh();
                }).create();
                break;

            case R.id.layout_filter_item1: // 榨季
                // Kept once the season request calls back, starting with a "全部榨季" entry whose value is null. loadDatas
                // sends no pressSeason for that entry. The picker opens only after the season
                // request calls back. Later taps reuse whatever the list holds.
                if(pressSeasonList == null) {
                    // The list is assigned to the field only inside the callback, after every
                    // season is appended, so pickPressSeason never sees a half-filled list.
                    List<KeyValueBean> seasons = new ArrayList<>();
                    seasons.add(new KeyValueBean("全部榨季", null));

                    ContractNewService.getPressSeasons((BaseAppActivity)mActivity, result -> {
                        // The key is the season's value string, for display. The value is the
                        // PressSeason itself, which loadDatas unwraps.
                        for(PressSeason ps : (List<PressSeason>)result) {
                            seasons.add(new KeyValueBean(ps.getValue(), ps));
                        }

                        pressSeasonList = seasons;
                        pickPressSeason(view);
                    });
                } else {
                    pickPressSeason(view);
                }
                break;

            case R.id.layout_filter_item2: // 合同状态
                showFilterPanel(tvFilterItem2, true);

                tvFilterItem2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);

                // Tab 5 offers contractRefuseStatus and tab 6 contractStatus; no other tab shows
                // this picker. The drop-down is offset by the tapped view's height plus the action
                // bar and tab head heights. The current tag is passed in so the existing choice
                // shows as selected.
                new SortPicker.Builder(mActivity)
                        .setDatas(getTabType() == 5 ? ContractNewService.contractRefuseStatus : ContractNewService.contractStatus)
                        .setSelectedValue((KeyValueBean)tvFilterItem2.getTag())
                        .setMarginTop(view.getHeight() + DeviceInfo.getActionBarHeight(mActivity) + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                        .setOnSortPickListener(result -> {
                            // Keeps the whole KeyValueBean for loadDatas and for preselecting the
                            // next time the picker opens. The label shows only its key.
                            tvFilterItem2.setTag(result);
                            tvFilterItem2.setText(result.getKey());

                            showFilterPanel(tvFilterItem2, false);

                            onRefresh();
                        }).setOnDismissListener(() -> {
                    // Closing without a pick only turns the arrow back down; the filter and list
                    // stay unchanged.
                    showFilterPanel(tvFilterItem2, false);
                }).showAsDropDown(view);
                break;
        }
    }

    /**
     * Works like the status picker but lists pressSeasonList, so it must only run once that list
     * is set.
     */
    private void pickPressSeason(View view) {
        showFilterPanel(tvFilterItem1, true);

        tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);

        new SortPicker.Builder(mActivity).setDatas(pressSeasonList)
                .setSelectedValue((KeyValueBean)tvFilterItem1.getTag())
                .setMarginTop(view.getHeight() + DeviceInfo.getActionBarHeight(mActivity)
                        + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                .setOnSortPickListener(result -> {
                    tvFilterItem1.setTag(result);
                    tvFilterItem1.setText(result.getKey());

                    showFilterPanel(tvFilterItem1, false);

                    onRefresh();
                }).setOnDismissListener(() -> {
            showFilterPanel(tvFilterItem1, false);
        }).showAsDropDown(view);
    }

    /**
     * Only swaps the arrow drawable on the label: up while the picker is open, down once it
     * closes.
     */
    private void showFilterPanel(TextView target, boolean isShow) {
        target.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                (isShow ? R.mipmap.icon_sort_up : R.mipmap.icon_sort_down), 0);
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_three_tab_refresh_recycler_view;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if(mAdapter == null) {
            mAdapter = new ContractNewAdapter();
            // 合同操作后刷新列表
            mAdapter.setOnContractOperateListener(() -> onRefresh());
        }

        return mAdapter;
    }

    /**
     * The keyword is kept for all later loads, including paging and filter reloads, until
     * replaced. A null or empty key sends no keyword.
     */
    public void doSearch(String searchKey) {
        this.searchKey = searchKey;
        this.page = 1;
        mActivity.showDialog();
        loadDatas();
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> map = new HashMap<>(11);

        map.put("tabType", getTabType());

        if(StringUtils.isNotNull(province)) {
            map.put("province", province.getId());
        }

        if(StringUtils.isNotNull(city)) {
            map.put("city", city.getId());
        }

        if(StringUtils.isNotNull(county)) {
            map.put("county", county.getId());
        }

        if(StringUtils.isNotNull(town)) {
            map.put("town", town.getId());
        }

        if(StringUtils.isNotNull(hamlet)) {
            map.put("hamlet", hamlet.getId());
        }

        KeyValueBean kv1 = (KeyValueBean)tvFilterItem1.getTag();
        // The tag's value is the PressSeason from pressSeasonList. Its getValue() is sent, which
        // is the same string shown as the label.
        if(StringUtils.isNotNull(kv1) && StringUtils.isNotNull(kv1.getValue())) {
            map.put("pressSeason", ((PressSeason)kv1.getValue()).getValue());
        }

        // 状态值 -2 表示不按状态筛选
        KeyValueBean kv2 = (KeyValueBean)tvFilterItem2.getTag();
        if(StringUtils.isNotNull(kv2) && !((int)kv2.getValue() == -2)) {
            // Any other status value from the chosen KeyValueBean is sent unchanged as
            // filingStatus.
            map.put("filingStatus", kv2.getValue());
        }

        if(StringUtils.isNotEmpty(searchKey)) {
            map.put("keyword", searchKey);
        }

        // page comes from the base list fragment. The page size of 20 is also the threshold used
        // below to decide whether more pages may follow.
        map.put("pageNum", page);
        map.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/list", map,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ContractBean>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<ContractBean>> result) {
                        // Returns when mRefreshLayout is null, so a response that arrives without
                        // a layout touches no views.
                        if(mRefreshLayout == null) return;

                        mActivity.closeDialog();
                        mRefreshLayout.setRefreshing(false);

                        if(result.isSuccess()) {
                            if(page == 1) {
                                mAdapter.setNewInstance(result.getData().getRecords());
                            } else {
                                mAdapter.addData(result.getData().getRecords());
                            }

                            // More pages are assumed only when exactly 20 records came back. With
                            // 20 records, loading more stays on. With 13 records, this is the last
                            // page. With 0 records, the empty flag passed below is true.
                            boolean isLoadMore = StringUtils.isNotEmpty(result.getData().getRecords())
                                    && result.getData().getRecords().size() == 20;
                            mRecyclerView.loadMoreFinish(
                                    StringUtils.isEmpty(result.getData().getRecords()), isLoadMore);
                        } else {
                            ((BaseAppActivity)mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Stops the refresh spinner, then hands the error to the activity.
                        if(mRefreshLayout != null) mRefreshLayout.setRefreshing(false);

                        ((BaseAppActivity)mActivity).handleHttpError(e);
                    }
                });
    }
}
