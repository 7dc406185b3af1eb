/*
 * Lists publicity items page by page and lets the user publish, view, edit or delete them. The
 * right header button and each row's edit button both open PublicityEditActivity with request code
 * 300. onActivityResult reloads from page 1 when that screen reports RESULT_OK. loadDatas replaces
 * the rows on page 1 and appends later pages, while a delete removes its row locally once the
 * server confirms it.
 */
package com.renlezo.sugar.activity.app.publicity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.PublicityAdapter;
import com.renlezo.sugar.bean.Publicity;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

public class PublicityListActivity extends BaseListActivity implements OnItemChildClickListener {

    private PublicityAdapter mAdapter;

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
        addTextViewByIdAndStr(R.id.navi_title_txt , "公示列表");
        // Swaps the header's right image button for a text button, whose clicks arrive in
        // onNaviRightClick.
        hideViewId(R.id.navi_right_img_btn , true);
        showViewById(R.id.navi_right_txt_btn);
        addTextViewByIdAndStr(R.id.navi_right_txt_btn , "发布");
        findViewById(R.id.layout_root_view).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // Opens an empty form, so saving creates a new item.
        PublicityEditActivity.open(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads page 1 once the list views exist.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new PublicityAdapter();
            // Only child-view clicks are handled; the row itself gets no click listener here.
            mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>(2);
        // Sends the page being loaded, 20 a page.
        params.put("pageNum" , page);
        params.put("pageSize" , 20);

        HttpUtil.get("publicity/getPublicitys" , params , new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Publicity>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<Publicity>> result) {
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Page 1 replaces the rows; later pages append to them.
                    if (page == 1) {
                        mAdapter.setNewInstance(result.getData().getRecords());
                    } else {
                        mAdapter.addData(result.getData().getRecords());
                    }
                    // Load-more stays on only when a full page came back, matching the pageSize of
                    // 20 that is sent. 20 records allow another page, while 8 or none end it.
                    boolean enableNext = StringUtils.isNotEmpty(result.getData().getRecords()) && result.getData().getRecords().size() == 20;
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData().getRecords()) , enableNext);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                mRefreshLayout.setRefreshing(false);
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter , View view , int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        // The item is read before the switch, so the delete lambda keeps this object even though
        // it runs later, when the dialog is confirmed.
        Publicity data = mAdapter.getItem(position);
        // Row buttons are told apart by view id; any other child id does nothing.
        switch (view.getId()) {
            case R.id.tv_publicity_delete_btn:
                // Delete waits for the user to confirm in a dialog before any request is sent.
                alertWithConfirm("确定要删除该公示吗？" , (dialog , which) -> {
                    tryDelete(data);
                });
                break;
            case R.id.tv_publicity_detail_btn:
                PublicityDetailActivity.open(this , data);
                break;
            case R.id.tv_publicity_edit_btn:
                PublicityEditActivity.open(this , data);
                break;
        }
    }

    private void tryDelete(Publicity data) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("id" , data.getId());
        HttpUtil.post("publicity/delete" , params , new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                if (result.isSuccess()) {
                    toasty("删除成功");
                    // Removes only this row locally; the list is not reloaded.
                    mAdapter.remove(data);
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

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode , resultCode , data);

        // Only a successful save on the edit screen (code 300) triggers a reload; a cancelled edit
        // leaves the list as it is.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
