/*
 * Lists the applications for one labour posting that have one status, and lets the poster chat
 * with, hire, reject or phone each applicant. The base list fragment drives paging through page,
 * onRefresh and loadDatas, and this fragment supplies the request and the adapter. Each list
 * request replaces page 1 or appends later pages, then tells the recycler view whether more pages
 * may follow. Hiring or rejecting needs a confirmation first, then posts the new status and
 * reloads the list.
 */
package com.renlezo.sugar.activity.labour;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.LabourApplyAdapter;
import com.renlezo.sugar.bean.LabourApply;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

public class LabourApplyListFragment extends BaseListFragment implements OnItemChildClickListener {

    private LabourApplyAdapter mAdapter;

    /**
     * labourId and status are stored in the arguments bundle, and loadDatas reads them back for
     * every request.
     */
    public static LabourApplyListFragment getInstance(long labourId, int status) {
        LabourApplyListFragment fragment = new LabourApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("labourId", labourId);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getInflaterId() {
        return R.layout.fragment_refresh_recycler_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The list reloads each time the tab becomes visible, so an applicant moved to another tab
        // is shown there.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is created lazily and reused, and this fragment handles its item button
        // clicks.
        if (mAdapter == null) {
            mAdapter = new LabourApplyAdapter();
            mAdapter.setOnItemChildClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> requestMap = new HashMap<>();

        requestMap.put("labourId", getArguments().getLong("labourId"));
        requestMap.put("status", getArguments().getInt("status"));
        // page is kept by the base list fragment: 1 for a refresh, higher for load-more.
        requestMap.put("pageNum", page);

        HttpUtil.get("https://203.0.113.10:28686/api/", "labourapply/list", requestMap, new ApiSubscriberCallBack<HttpResult<List<LabourApply>>>() {
            @Override
            public void onOk(HttpResult<List<LabourApply>> result) {
                // The response can arrive after the view is gone, and then it is dropped.
                if (mRefreshLayout == null) return;
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Page 1 replaces the whole list, and any later page is appended to it.
                    if (page == 1) {
                        mAdapter.setNewInstance(result.getData());
                    } else {
                        mAdapter.addData(result.getData());
                    }
                    // The first flag says the page came back empty. The second says more may
                    // follow, which holds only for a full page of 20. For example, 20 items allow
                    // another load, while 13 items end paging.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData()),
                            StringUtils.isNotEmpty(result.getData()) &&
                                    result.getData().size() == 20);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Taps that come too quickly after the last one are ignored.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        final LabourApply labourApply = mAdapter.getItem(position);

        switch (view.getId()) {

            case R.id.tv_labour_apply_chat_btn:
                LabourChatActivity.open((BaseAppActivity) mActivity, labourApply.getMemberId());
                break;

            case R.id.tv_labour_apply_offer_btn:
                //录用
                mActivity.alertWithConfirm("确定要录用<" + labourApply.getNickname() + ">吗？", (dialog, which) -> {
                    // Status 2 is the hire code, the same one the "录用" tab lists.
                    doLabourApply(labourApply.getApplyId(), 2);
                });
                break;

            case R.id.tv_labour_apply_reject_btn:
                //拒绝
                mActivity.alertWithConfirm("确定要拒绝<" + labourApply.getNickname() + ">的报名吗？", (dialog, which) -> {
                    // Status 3 is the reject code, the same one the "拒绝" tab lists.
                    doLabourApply(labourApply.getApplyId(), 3);
                });
                break;

            // This is the last case, so it has no break.
            case R.id.tv_labour_apply_user_mobile:
                //拨打电话
                mActivity.callPhone(labourApply.getPhone());

        }
    }

    /**
     * Posts a new status for one application while a progress dialog shows.
     */
    private void doLabourApply(Long applyId, int status) {
        mActivity.showDialog();

        final HashMap<String, Object> requestMap = new HashMap<>(2);
        requestMap.put("applyId", applyId);
        requestMap.put("status", status);

        HttpUtil.post("https://203.0.113.10:28686/api/", "labourapply/edit", requestMap, new ApiSubscriberCallBack<HttpResult>() {

            @Override
            public void onOk(HttpResult result) {
                mActivity.closeDialog();
                if (result.isSuccess()) {
                    mActivity.toasty("处理成功");

                    // After a success the list reloads from page 1, so it shows the changed
                    // status.
                    onRefresh();

                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }

        });
    }
}
