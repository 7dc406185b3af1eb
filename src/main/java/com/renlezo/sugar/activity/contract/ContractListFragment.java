/*
 * Shows one tab of the contract list and loads it page by page with filters. getInstance stores a
 * tab type in the arguments, initView hides the status filter for every type but 5 and 6, and
 * every load sends that type with the request. The filter row's click handler opens a region
 * picker or drop-down pickers. Each choice is kept in fields or in a TextView tag, and then
 * onRefresh reloads. loadDatas reads those fields and tags, asks for 20 records per page, and
 * either replaces or appends the adapter's list. doSearch lets the hosting screen push in a
 * keyword and restart from page 1.
 */
package com.renlezo.sugar.activity.contract;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.renlezo.sugar.adapter.ContractAdapter;
import com.renlezo.sugar.bean.PressSeason;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.ContractService;
import com.renlezo.sugar.widgets.SSQPicker;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合同列表 实现
 */
public class ContractListFragment extends BaseListFragment {

    /**
     * Labels of the four filter cells; the last three also carry the chosen KeyValueBean in their
     * tag, and loadDatas reads it from there.
     */
    @BindView(R.id.tv_filter_item0)
    TextView tvFilterItem0;
    @BindView(R.id.tv_filter_item1)
    TextView tvFilterItem1;
    @BindView(R.id.tv_filter_item2)
    TextView tvFilterItem2;
    @BindView(R.id.tv_filter_item3)
    TextView tvFilterItem3;
    /**
     * Scrollable filter row; every drop-down picker is anchored to it.
     */
    @BindView(R.id.scrollView)
    HorizontalScrollView horizontalScrollView;


    /**
     * Depends on getInstance having stored the "tabType" argument.
     */
    private int getTabType() {
        return getArguments().getInt("tabType");
    }

    /**
     * Puts the tab type in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static ContractListFragment getInstance(int tabType) {
        ContractListFragment fragment = new ContractListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }


    protected int getInflaterId() {
        return R.layout.fragment_three_tab_refresh_recycler_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, so changes made on other
        // screens show up.
        onRefresh();
    }

    protected void initView() {
        super.initView();

        // The status filter cell stays only for tab types 5 and 6; tab type 1, for example, gets a
        // row of three cells.
        if (getTabType() != 5 && getTabType() != 6) {
            ViewFindUtils.find(mContentView, R.id.layout_filter_item2).setVisibility(View.GONE);
        }

        // On a touch, asks the parents not to intercept touches so the filter row keeps its own
        // horizontal scrolling. Returns false so the touch itself is not consumed.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @OnClick({R.id.layout_filter_item0, R.id.layout_filter_item1, R.id.layout_filter_item2,
            R.id.layout_filter_item3})
    public void onBtnClick(View view) {
        // Drops a tap that comes too soon after the last one, on top of the debouncing in the
        // binding class.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.layout_filter_item0://所在乡镇
                // Region picker down to village level with the province fixed; a pick stores all
                // five levels for loadDatas and labels the cell with the deepest level chosen.
                new SSQPicker.DialogBuilder(mActivity)
                        // 设置选择器标题
                        .setTitle("选择地区")
                        .setPickFlag(SSQPicker.PickFlag.Hamlet) // 精确到村级
                        .setProvinceFixed(true)
                        .setSSQPickerListener((province, city, county, town, hamlet) -> {

                                ContractListFragment.this.province = province;
                                ContractListFragment.this.city = city;
                                ContractListFragment.this.county = county;
                                ContractListFragment.this.town = town;
                                ContractListFragment.this.hamlet = hamlet;
                                // Cleared first, so the label stays blank when no level is set, or
                                // when only a province whose name contains 广西 is set.
                                tvFilterItem0.setText("");

                                // Takes the most specific level that is set; a town with no
                                // village, for example, shows the town's name.
                                if (StringUtils.isNotNull(ContractListFragment.this.hamlet)) {
                                    tvFilterItem0.setText(ContractListFragment.this.hamlet.getName());
                                } else if (StringUtils.isNotNull(ContractListFragment.this.town)) {
                                    tvFilterItem0.setText(ContractListFragment.this.town.getName());
                                } else if (StringUtils.isNotNull(ContractListFragment.this.county)) {
                                    tvFilterItem0.setText(ContractListFragment.this.county.getName());
                                } else if (StringUtils.isNotNull(ContractListFragment.this.city)) {
                                    tvFilterItem0.setText(ContractListFragment.this.city.getName());
                                } else if (StringUtils.isNotNull(ContractListFragment.this.province)) {
                                    if (!ContractListFragment.this.province.getName().contains("广西")) {
                                        tvFilterItem0.setText(ContractListFragment.this.province.getName());
                                    }
                                }

                                onRefresh();
                        })
                        .create();
                break;
            case R.id.layout_filter_item1://榨季筛选
                // Seasons are fetched on the first click and cached in pressSeasonList; later
                // clicks reuse the list.
                if (pressSeasonList == null) {
                    pressSeasonList = new ArrayList<>();
                    // This "all" entry has a null value, and loadDatas then sends no season.
                    pressSeasonList.add(new KeyValueBean("全部榨季", null));
                    // The fetch is asynchronous, so the picker opens from the callback once the
                    // seasons arrive.
                    ContractService.getPressSeasons((BaseAppActivity) mActivity, pressSeasons -> {
                        // Each season becomes a KeyValueBean keyed by its display value, with the
                        // PressSeason itself as the value that loadDatas casts back.
                        for (PressSeason pressSeason : (List<PressSeason>) (List) pressSeasons) {
                            pressSeasonList.add(new KeyValueBean(pressSeason.getValue(), pressSeason));
                        }
                        pickPressSeason(view);
                    });
                } else {
                    pickPressSeason(view);
                }
                break;
            case R.id.layout_filter_item2://申请状态过滤
                // Points the arrow up while the drop-down is open; the pick and dismiss listeners
                // both turn it back down.
                showFilterPanel(tvFilterItem2, true);
                tvFilterItem2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
                // Tab type 5 offers contractRefuseStatus and other types contractStatus; the tag's
                // bean preselects the earlier choice, and the top margin adds the cell height, the
                // action bar height and the tab header height.
                new SortPicker.Builder(mActivity)
                        .setDatas(getTabType() == 5 ?
                                ContractService.contractRefuseStatus : ContractService.contractStatus)
                        .setSelectedValue((KeyValueBean) tvFilterItem2.getTag())
                        .setMarginTop(view.getHeight() + DeviceInfo.getActionBarHeight(mActivity) + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                        .setOnSortPickListener(bean -> {
                            tvFilterItem2.setTag(bean);//tag保存对应的值，后续在具体的网络请求会用到
                            tvFilterItem2.setText(bean.getKey());
                            showFilterPanel(tvFilterItem2, false);
                            onRefresh();
                        })
                        .setOnDismissListener(() -> {
                            showFilterPanel(tvFilterItem2, false);
                        })
                        .showAsDropDown(horizontalScrollView);
                break;
            case R.id.layout_filter_item3://合同上传情况过滤
                showFilterPanel(tvFilterItem3, true);
                tvFilterItem3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);

                List<KeyValueBean> list = new ArrayList<>();
                // -1 stands for all and is left out of the request; 1 and 0 are sent as
                // hadUploaded.
                list.add(new KeyValueBean("全部", -1));
                list.add(new KeyValueBean("已上传", 1));
                list.add(new KeyValueBean("未上传", 0));

                new SortPicker.Builder(mActivity)
                        .setDatas(list)
                        .setSelectedValue((KeyValueBean) tvFilterItem3.getTag())
                        .setMarginTop(view.getHeight() + DeviceInfo.getActionBarHeight(mActivity) + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                        .setOnSortPickListener(bean -> {
                            tvFilterItem3.setTag(bean);//tag保存对应的值，后续在具体的网络请求会用到
                            // Choosing all brings back the placeholder label in place of the word
                            // 全部.
                            tvFilterItem3.setText("全部".equals(bean.getKey()) ? "是否上传合同" : bean.getKey());
                            showFilterPanel(tvFilterItem3, false);
                            onRefresh();
                        })
                        .setOnDismissListener(() -> {
                            showFilterPanel(tvFilterItem3, false);
                        })
                        .showAsDropDown(horizontalScrollView);
                break;
        }
    }

    /**
     * Called after the first season fetch and on later clicks; the view is the clicked cell, and
     * its height feeds the picker's top margin.
     */
    private void pickPressSeason(View view) {
        showFilterPanel(tvFilterItem1, true);
        tvFilterItem1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
        new SortPicker.Builder(mActivity)
                .setDatas(pressSeasonList)
                .setSelectedValue((KeyValueBean) tvFilterItem1.getTag())
                .setMarginTop(view.getHeight() + DeviceInfo.getActionBarHeight(mActivity) + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
                .setOnSortPickListener(bean -> {
                    tvFilterItem1.setTag(bean);//tag保存对应的值，后续在具体的网络请求会用到
                    tvFilterItem1.setText(bean.getKey());
                    showFilterPanel(tvFilterItem1, false);
                    onRefresh();
                })
                .setOnDismissListener(() -> {
                    showFilterPanel(tvFilterItem1, false);
                })
                .showAsDropDown(horizontalScrollView);
    }

    /**
     * Only swaps the arrow icon: up while a picker is open, down otherwise.
     */
    private void showFilterPanel(TextView textView, boolean isShow) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isShow ? R.mipmap.icon_sort_up : R.mipmap.icon_sort_down, 0);
    }

    /**
     * Created lazily by getAdapter; loadDatas writes each page of results into it.
     */
    private ContractAdapter mAdapter;

    protected boolean showDivider() {
        return false;
    }

    protected RecyclerView.Adapter getAdapter() {
        // Builds the adapter once; an operation on a contract row triggers a reload.
        if (mAdapter == null) {
            mAdapter = new ContractAdapter();
            mAdapter.setOnContractOperateListener(() -> onRefresh());
        }
        return mAdapter;
    }

    /**
     * Null until the first season click, then kept for the fragment's life.
     */
    private List<KeyValueBean> pressSeasonList;//榨季筛选项

    /**
     * Set by doSearch; it is sent as keyword only when not empty.
     */
    private String searchKey;//搜索关键词

    /**
     * Called by the hosting activity; it restarts at page 1 and shows a dialog that onOk closes.
     */
    public void doSearch(String keyword) {
        searchKey = keyword;
        page = 1;
        mActivity.showDialog();
        loadDatas();
    }

    /**
     * Set together by the region picker; any of them may be null, and each one that is not adds
     * its id to the request.
     */
    private SSQPicker.SSQItem province, city, county, town, hamlet;

    protected void loadDatas() {
        String url = "https://203.0.113.10:28687/";

        HashMap<String, Object> map = new HashMap<>(11);
        map.put("tabType", getTabType());

        //省
        if (StringUtils.isNotNull(province)) {
            map.put("province", province.getId());
        }
        if (StringUtils.isNotNull(city)) {
            map.put("city", city.getId());
        }
        if (StringUtils.isNotNull(county)) {
            map.put("county", county.getId());
        }
        if (StringUtils.isNotNull(town)) {
            map.put("town", town.getId());
        }
        if (StringUtils.isNotNull(hamlet)) {
            map.put("hamlet", hamlet.getId());
        }

        KeyValueBean pressSeasonBean = (KeyValueBean) tvFilterItem1.getTag();
        // A season is sent only when a real season was picked, since the "all" entry's value is
        // null.
        if (StringUtils.isNotNull(pressSeasonBean) && StringUtils.isNotNull(pressSeasonBean.getValue())) {
            map.put("pressSeason", ((PressSeason) pressSeasonBean.getValue()).getValue());
        }

        KeyValueBean statusBean = (KeyValueBean) tvFilterItem2.getTag();
        if (StringUtils.isNotNull(statusBean)) {
            // A status value of -2 sends no filingStatus.
            if ((int) statusBean.getValue() != -2) {
                map.put("filingStatus", statusBean.getValue());
            }
        }

        KeyValueBean uploadBean = (KeyValueBean) tvFilterItem3.getTag();
        if (StringUtils.isNotNull(uploadBean)) {
            // -1 is the "all" entry, so no hadUploaded is sent.
            if ((int) uploadBean.getValue() != -1) {
                map.put("hadUploaded", uploadBean.getValue());
            }
        }
        if (StringUtils.isNotEmpty(searchKey)) {
            map.put("keyword", searchKey);
        }
        // page comes from the base class; pageSize 20 must match the full-page check in onOk.
        map.put("pageNum", page);
        map.put("pageSize", 20);
        HttpUtil.get(url, "purchase/contract/list", map,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ContractBean>>>() {

                    @Override
                    public void onOk(HttpResult<HttpPageListResult<ContractBean>> result) {
                        // Closed before the null check, so the dialog also goes away when the view
                        // is already gone.
                        mActivity.closeDialog();
                        // A null refresh layout means the view no longer exists, so the result is
                        // dropped.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.setRefreshing(false);
                        if (result.isSuccess()) {
                            // Page 1 replaces the list, as after a refresh, a search or a new
                            // filter; later pages append.
                            if (page == 1) {
                                mAdapter.setList(result.getData().getRecords());
                            } else {
                                mAdapter.addData(result.getData().getRecords());
                            }
                            boolean hasMore = false;
                            // More pages are assumed only when this page is full: 20 records give
                            // hasMore true, while 7 records or none give false.
                            if (StringUtils.isNotEmpty(result.getData().getRecords()) && result.getData().getRecords().size() == 20) {
                                hasMore = true;
                            }
                            // The first argument marks an empty page, and the second says whether
                            // loading more may go on.
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData().getRecords()), hasMore);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        // Stops the spinner if the view still exists, then hands the error to the
                        // activity.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(ex);
                    }
                });
    }

}
