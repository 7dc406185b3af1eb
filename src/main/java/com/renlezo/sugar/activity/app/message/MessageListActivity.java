/*
 * Pages through the user's messages, filtered by the MessageType given to open when there is one,
 * under a header that shows the unread count and offers a button to mark everything read. onCreate
 * adds the header and starts the first load. loadDatas replaces or appends rows by page and takes
 * the unread count from each response. Tapping a row opens MessageDetailActivity and, for an
 * unread row, marks it read in the background. Both read requests update the cached rows and
 * unreadCount in place and redraw the header without reloading the list.
 */
package com.renlezo.sugar.activity.app.message;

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
import com.renlezo.sugar.adapter.MessageListAdapter;
import com.renlezo.sugar.bean.user.Message;
import com.renlezo.sugar.bean.user.MessageResponse;
import com.renlezo.sugar.bean.user.MessageType;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

public class MessageListActivity extends BaseListActivity implements OnItemClickListener {

    private MessageListAdapter mAdapter;
    /**
     * Unread total shown in the header; it is reset from the server on every page load, then
     * lowered locally as messages are marked read.
     */
    private int                unreadCount;

    public static void open(BaseActivity activity , MessageType messageType) {
        Intent intent = new Intent(activity , MessageListActivity.class);
        intent.putExtra("type" , messageType);
        activity.forward(intent);
    }

    /**
     * Reads the extra on every call; it is null when the screen was opened without a type, and
     * then no type filter is sent.
     */
    private MessageType getMessageType() {
        return (MessageType) getIntentSerializable("type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt , StringUtils.isNotNull(getMessageType()) ? getMessageType().getName() : "消息");
    }

    /**
     * Inflated against mRecyclerView only for layout params and not attached to it; the adapter
     * shows it as the list header.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewFindUtils.find(this , R.id.layout_root_view).setBackgroundResource(R.color.white);
        headerView = getLayoutInflater().inflate(R.layout.adapter_message_header , mRecyclerView , false);

        ViewFindUtils.find(headerView , R.id.tv_message_set_all_read).setOnClickListener(v -> {
            tryReadAllMessageInBg();
        });
        // mAdapter is only assigned in getAdapter, so that must already have run during
        // super.onCreate.
        mAdapter.addHeaderView(headerView);
        updateHeaderUI();
        onRefresh();
    }

    /**
     * Needs headerView to be inflated first, because the count text view lives inside the header.
     */
    private void updateHeaderUI() {
        mActivity.addTextViewByIdAndStr(headerView , R.id.tv_message_unread_count , String.format("共%d条未读消息" , unreadCount));
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new MessageListAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("pageNum" , page);
        if (StringUtils.isNotNull(getMessageType())) {
            params.put("msgType" , getMessageType().getId());
        }
        HttpUtil.get("message/list" , params , new ApiSubscriberCallBack<HttpResult<MessageResponse>>() {
            @Override
            public void onOk(HttpResult<MessageResponse> result) {
                // Skips every UI update when the refresh layout reference is already null.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    MessageResponse response = result.getData();
                    // Page 1 replaces the rows, as on a refresh; later pages append to them.
                    if (page == 1) {
                        mAdapter.setNewInstance(response.getList());
                    } else {
                        mAdapter.addData(response.getList());
                    }
                    unreadCount = response.getNotReadCount();
                    // Another page is allowed only when this one came back full. 20 rows keeps
                    // load-more on, while 13 rows or none ends it. No pageSize is sent, and 20 is
                    // taken as the page size.
                    boolean enableNext = StringUtils.isNotEmpty(response.getList()) && response.getList().size() == 20;
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(response.getList()) , enableNext);
                    // 更新未读信息数量
                    updateHeaderUI();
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
    public void onItemClick(BaseQuickAdapter adapter , View view , int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        Message message = mAdapter.getItem(position);
        // Only unread rows (isRead 0) send the read request, and the detail screen opens at once
        // without waiting for it.
        if (message.getIsRead() == 0) {
            tryReadMessageInBg(message.getId());
        }
        MessageDetailActivity.open(this , message);
    }

    /**
     * 后台尝试读单条数据
     */
    private void tryReadMessageInBg(long msgId) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("id" , msgId);
        HttpUtil.post("message/readMessage" , params , new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                // A non-success result is ignored here, so the row stays unread and the count is
                // unchanged.
                if (result.isSuccess()) {
                    // Marks the first cached row with the same id as read, so the redraw shows it.
                    for (Message data : mAdapter.getData()) {
                        if (data.getId() == msgId) {
                            data.setIsRead(1);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Guarded so the count never goes below zero: 3 becomes 2, but 0 stays 0.
                    if (unreadCount > 0) {
                        unreadCount -= 1;
                    }
                    updateHeaderUI();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    /**
     * 后台尝试读所有消息
     */
    private void tryReadAllMessageInBg() {
        mActivity.showDialog();
        HashMap<String, Object> params = new HashMap<>(1);
        // With no type the body is empty, so the request is not limited to one type. The key here
        // is msgTypeId, unlike the msgType that loadDatas sends.
        if (StringUtils.isNotNull(getMessageType())) {
            params.put("msgTypeId" , getMessageType().getId());
        }
        HttpUtil.post("message/readMessageAll" , params , new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                mActivity.closeDialog();
                if (result.isSuccess()) {
                    // On success the count is zeroed and every loaded row is marked read locally
                    // instead of reloading.
                    unreadCount = 0;
                    updateHeaderUI();
                    for (Message data : mAdapter.getData()) {
                        data.setIsRead(1);
                    }
                    mAdapter.notifyDataSetChanged();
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
