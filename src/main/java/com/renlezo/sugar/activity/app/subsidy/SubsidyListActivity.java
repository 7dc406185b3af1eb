/*
 * Shows a paged list of subsidy applications under two tabs, each fed by its own endpoint. The
 * first tab is for applications started by the sugar factory and can be filtered by flow status.
 * The second is for applications started by cane farmers and always sends a fixed index of 1. The
 * tab choice and the chosen status live in fields that loadDatas reads on every refresh, and its
 * callbacks check them again, so responses that arrive after the user has switched tab or filter
 * are dropped. Tapping an item's blue button asks for confirmation, then posts the item back to an
 * update endpoint and reloads on success.
 */
package com.renlezo.sugar.activity.app.subsidy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.beltatix.tmu.sugar.bric.dialog.BaseSuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.SuperDialog;
import com.beltatix.tmu.sugar.bric.dialog.ViewConvertListener;
import com.beltatix.tmu.sugar.bric.dialog.ViewHolder;
import com.beltatix.tmu.sugar.bric.utils.ToastUtil;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.SubsidyAdapter;
import com.renlezo.sugar.bean.Subsidy;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 补贴列表（更多）
 */

public class SubsidyListActivity extends BaseListActivity {

    /**
     * Gets two tabs in initListener; position 0 maps to the sugar-factory source and position 1 to
     * the farmer source.
     */
    private TabLayout tabLayout;
    /**
     * True selects the sugar-factory request in loadDatas and shows the status filter button;
     * false selects the farmer request and hides it.
     */
    private boolean isSugarFactory;
    private SubsidyAdapter mAdapter;
    /**
     * Flow status filter for the sugar-factory request; -2 matches the "全部" entry and means
     * flowStatus is left out of the query, while the farmer request never reads it.
     */
    private int currentStatus = -2;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "更多补贴申请");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to the sugar-factory tab.
        isSugarFactory = getIntent().getBooleanExtra("isSugarFactory", true);
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, which also provides the first load
        // after onCreate.
        onRefresh();
    }


    private void initListener() {
        tabLayout = ViewFindUtils.find(this, R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("糖厂发起"));
        tabLayout.addTab(tabLayout.newTab().setText("蔗农发起"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resetting to page 1 makes loadDatas replace the adapter contents instead of
                // appending the other tab's records.
                page = 1;
                isSugarFactory = tab.getPosition() == 0;
                onRefresh();
                // Only the sugar-factory request sends flowStatus, so the filter button is hidden
                // on the farmer tab.
                ViewFindUtils.find(SubsidyListActivity.this, R.id.navi_right_txt_btn).setVisibility(isSugarFactory ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // TabLayout already selects the first tab it is given, so choosing tab 0 here only counts
        // as a reselection and does not fire onTabSelected; in that case the first load comes from
        // onResume.
        tabLayout.selectTab(tabLayout.getTabAt(isSugarFactory ? 0 : 1));


        mRefreshLayout.setBackgroundResource(R.color.gray_F5);
        ViewFindUtils.find(SubsidyListActivity.this, R.id.navi_bg_layout).setBackgroundColor(Color.WHITE);
        hideViewId(R.id.navi_right_img_btn, true);
        // The button is first shown unconditionally so its label and dropdown icon can be set, and
        // the visibility is then corrected for the current tab.
        showViewById(R.id.navi_right_txt_btn);
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "全部");
        ((TextView) ViewFindUtils.find(mActivity, R.id.navi_right_txt_btn)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.xl_black, 0);
        // Without this line the filter button would stay visible on the farmer tab when the screen
        // opens there, since opening on tab 0 fires no selection callback.
        ViewFindUtils.find(SubsidyListActivity.this, R.id.navi_right_txt_btn).setVisibility(isSugarFactory ? View.VISIBLE : View.GONE);

        // mAdapter is assigned only in getAdapter, so this relies on the list base class having
        // called it before initListener runs.
        mAdapter.setOnBtnClickListener(new SubsidyAdapter.OnBtnClickListener() {
            @Override
            public void onBlueBtnClick(Subsidy item) {
                showCommitDialog(item);
            }
        });
    }

    /**
     * Reuses the delete-tips layout, restyled with a white rounded card and new texts, as a
     * confirmation for reporting the item; tapping outside cancels it.
     */
    private void showCommitDialog(Subsidy item) {
        SuperDialog.init().setLayoutId(R.layout.dialog_delete_tips)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseSuperDialog dialog) {
                        holder.getView(R.id.rl_content).setBackgroundResource(R.drawable.app_round_corner_4dp_white_bg_style);
                        holder.setTextColor(R.id.tv_confirm, getResources().getColor(R.color.blue_1681D8));
                        holder.setTextColor(R.id.tv_cancel, getResources().getColor(R.color.gray_999999));
                        holder.setText(R.id.tv_title, "操作提示");
                        holder.setText(R.id.tv_content, "是否确定上报？");
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is dismissed right after the request is started and
                                // does not wait for the response.
                                commit(item);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    /**
     * Posts six fields of the item as the request body; of the reply only the success flag and the
     * message are used, and on success the message is toasted and the list reloaded.
     */
    private void commit(Subsidy subsidy) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("companyName", subsidy.getCompanyName());
        map.put("createdAt", subsidy.getCreatedAt());
        map.put("flowStatus", subsidy.getFlowStatus());
        map.put("id", subsidy.getId());
        map.put("subsidyCode", subsidy.getSubsidyCode());
        map.put("subsidyType", subsidy.getSubsidyType());
        HttpUtil.postBody("https://203.0.113.10:28687/", "purchase/sugarfactorysubsidys/updateSubsidy", map, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<Subsidy>> data) {
                if (data.isSuccess()) {
                    ToastUtil.toast(mActivity, data.getMsg());
                    onRefresh();
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(data);
                }
            }

            @Override
            public void onFail(Throwable t) {
                ((BaseAppActivity) mActivity).handleHttpError(t);
            }
        });

    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is created once and the same instance is returned afterwards, so the button
        // listener set in initListener stays attached; the per-item more button is turned off.
        if (mAdapter == null) {
            mAdapter = new SubsidyAdapter();
            mAdapter.setShowMoreBtn(false);
        }
        return mAdapter;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadDatas() {
        if (isSugarFactory) {
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("pageNum", page);
            // The page size of 20 is also the threshold used below to decide whether more pages
            // exist.
            map.put("pageSize", 20);
            if (currentStatus != -2) {
                map.put("flowStatus", currentStatus);
            }
            // The filter in force when the request is sent, compared in the callback so that a
            // response for an older filter is ignored.
            final int requestStatus = currentStatus;
            HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarfactorysubsidys/pageSugarfactoryBT", map, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
                @Override
                public void onOk(HttpResult<HttpPageListResult<Subsidy>> data) {
                    // Drops the response if the user has since moved to the farmer tab or picked
                    // another status, so stale rows never replace the current ones.
                    if (!isSugarFactory || currentStatus != requestStatus) {
                        return;
                    }
                    mRefreshLayout.setRefreshing(false);
                    if (data.isSuccess()) {
                        // Page 1 replaces the list and any later page is appended.
                        if (page == 1) {
                            mAdapter.setNewInstance(data.getData().getRecords());
                        } else {
                            mAdapter.addData(data.getData().getRecords());
                        }
                        // More pages are assumed only when a full page came back: 20 records means
                        // more may follow, while 13 records means this was the last page.
                        boolean hasMore = StringUtils.isNotEmpty(data.getData().getRecords())
                                && data.getData().getRecords().size() == 20;
                        // The first flag marks an empty page and the second says whether loading
                        // further pages should stay enabled.
                        mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getData().getRecords()), hasMore);
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(data);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    ((BaseAppActivity) mActivity).handleHttpError(t);
                }
            });
        } else {
            // The farmer request has no status filter and always sends index 1 with the same
            // paging values.
            HashMap<String, Object> map = new HashMap<>(3);
            map.put("index", 1);
            map.put("pageNum", page);
            map.put("pageSize", 20);

            HttpUtil.get("https://203.0.113.10:28691/", "declare/DeclareController/pageBTSQ", map, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Subsidy>>>() {
                @Override
                public void onOk(HttpResult<HttpPageListResult<Subsidy>> data) {
                    // Only a switch back to the sugar-factory tab makes this response stale,
                    // because this request does not depend on currentStatus.
                    if (isSugarFactory) {
                        return;
                    }
                    mRefreshLayout.setRefreshing(false);
                    if (data.isSuccess()) {
                        if (page == 1) {
                            mAdapter.setNewInstance(data.getData().getRecords());
                        } else {
                            mAdapter.addData(data.getData().getRecords());
                        }
                        boolean hasMore = StringUtils.isNotEmpty(data.getData().getRecords())
                                && data.getData().getRecords().size() == 20;
                        mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getData().getRecords()), hasMore);
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(data);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    ((BaseAppActivity) mActivity).handleHttpError(t);
                }
            });
        }
    }


    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // Fast repeated taps are ignored so that the filter sheet is not stacked twice.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        showSelectTypeDialog();

    }

    /**
     * Pairs a flow status id with the label shown in the filter sheet; id -2 is the "all" entry
     * that matches currentStatus's starting value.
     */
    public class StatusBean {
        int id;
        String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public StatusBean(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Opens a bottom sheet with seven fixed statuses, in an order that is not sorted by id;
     * picking one labels the navigation button, stores the id and reloads.
     */
    private void showSelectTypeDialog() {
        SuperDialog.init().setLayoutId(R.layout.dialog_zhiqi_picker)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseSuperDialog dialog) {
                        holder.setText(R.id.tv_alert_title, "状态筛选");
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rl_zq);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                        List<StatusBean> list = new ArrayList<>();
                        list.add(new StatusBean(-2, "全部"));
                        list.add(new StatusBean(2, "蔗农待上报"));
                        list.add(new StatusBean(4, "政府待审核"));
                        list.add(new StatusBean(3, "蔗农已申诉"));
                        list.add(new StatusBean(6, "申请成功"));
                        list.add(new StatusBean(5, "政府已退回"));
                        list.add(new StatusBean(-1, "糖厂已作废"));
                        BaseQuickAdapter<StatusBean, BaseViewHolder> adapter = new BaseQuickAdapter<StatusBean, com.chad.library.adapter.base.viewholder.BaseViewHolder>(R.layout.item_zq, list) {
                            @Override
                            protected void convert(BaseViewHolder helper, StatusBean item) {
                                helper.setText(R.id.tv_title, item.name);
                            }
                        };
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                addTextViewByIdAndStr(R.id.navi_right_txt_btn, list.get(position).getName());
                                // Because the stored id changes, any response still pending for
                                // the old filter fails the requestStatus check in loadDatas.
                                currentStatus = list.get(position).getId();
                                dialog.dismiss();
                                onRefresh();
                            }
                        });

                        holder.setOnClickListener(R.id.iv_alert_close_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());

    }

    @Override
    protected int getLayoutResId() {
        // This layout must provide the tabLayout view that initListener looks up.
        return R.layout.activity_subsidy_list;
    }
}
