package com.renlezo.sugar.activity.app.publicity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.base.BaseActivity;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.PublicityMessageAdapter;
import com.renlezo.sugar.bean.Publicity;
import com.renlezo.sugar.bean.user.PublicityResponse;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Message list for one publicity type, passed in the "type" extra by open(). A header shows the
 * unread count and a mark-all-read action.
 */
public class PublicityMsgListActivity extends BaseListActivity implements OnItemClickListener {

    private PublicityMessageAdapter mAdapter;
    private int unreadCount;
    private View headerView;
    public static void open(BaseActivity ctx,int type){
        Intent i = new Intent(ctx, PublicityMsgListActivity.class);
        i.putExtra("type",type);
        ctx.forward(i);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "消息列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mAdapter is created only in getAdapter(), so this relies on super.onCreate having called
        // it. The header is inflated against the RecyclerView but not attached; the adapter adds
        // it as a header.
        headerView = getLayoutInflater().inflate(R.layout.adapter_message_header, mRecyclerView, false);
        ViewFindUtils.find(headerView, R.id.tv_message_set_all_read).setOnClickListener(v ->
                tryReadAllMessageInBg());
        mAdapter.addHeaderView(headerView);
        // Shows zero until the first response arrives.
        updateHeaderUI();
        onRefresh();
    }

    private void updateHeaderUI(){
        mActivity.addTextViewByIdAndStr(headerView,R.id.tv_message_unread_count,String.format("共%d条未读消息",unreadCount));
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new PublicityMessageAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("type", getIntentInt("type"));
        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("publicity/getUserPublicitys", params, new ApiSubscriberCallBack<HttpResult<PublicityResponse>>() {
            @Override
            public void onOk(HttpResult<PublicityResponse> result) {
                // A null refresh layout means there is nothing to update, so the result is
                // dropped.
                if(mRefreshLayout == null){
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    PublicityResponse data = result.getData();
                    // Page 1 replaces the list on refresh. Later pages append.
                    if(page == 1){
                        mAdapter.setNewInstance(data.getPage().getRecords());
                    }else{
                        mAdapter.addData(data.getPage().getRecords());
                    }

                    // Type 2 takes its unread count from getNotNoticeReadNum(); every other type
                    // uses getCount().
                    if(getIntentInt("type") == 2){
                        unreadCount = data.getNotNoticeReadNum();
                    }else{
                        unreadCount = data.getCount();
                    }

                    // Loading continues while current is below pages. For example, page 3 of 5
                    // pages has more, and 5 of 5 stops.
                    boolean hasMore = data.getPage().getCurrent() < data.getPage().getPages();
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getPage().getRecords()), hasMore);
                    updateHeaderUI();
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if(mRefreshLayout != null){
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        Publicity item = mAdapter.getItem(position);
        // Only unread items (isRead 0) send a read request. The detail page opens at once either
        // way, without waiting for the reply.
        if(item.getIsRead() == 0){
            tryReadMessageInBg(item.getId());
        }
        PublicityDetailActivity.open(this,item);
    }

    private void tryReadMessageInBg(final long msgId){
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("id", msgId);
        HttpUtil.post("publicity/readPublicity", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                if (result.isSuccess()) {
                    // The item is found by id, not position, because the list may reload while the
                    // request runs. Only the first match is marked.
                    List<Publicity> data = mAdapter.getData();
                    for(Publicity m : data){
                        if(m.getId() == msgId){
                            m.setIsRead(1);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Clamped so the header never shows a negative count.
                    if(unreadCount > 0){
                        unreadCount--;
                    }
                    updateHeaderUI();
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    private void tryReadAllMessageInBg(){
        mActivity.showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("type", getIntentInt("type"));
        // Same endpoint as the single read, but it sends "type" instead of "id" to mark this
        // list's whole type as read.
        HttpUtil.post("publicity/readPublicity", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                mActivity.closeDialog();
                if (result.isSuccess()) {
                    // Cleared locally without reloading, so only items already loaded are marked
                    // read.
                    unreadCount = 0;
                    updateHeaderUI();
                    for(Publicity m : mAdapter.getData()){
                        m.setIsRead(1);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }
    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }
}
