/*
 * Runs a chat between the logged-in user and one other member. Messages from both sides are kept
 * in a single list sorted by chatId. loadDatas fetches a page of history and merges it into that
 * list, then starts polling for newer messages. Each poll asks only for messages after lastChatId
 * and schedules the next poll five seconds later through mHandler. A sent message is merged the
 * same way, and every merge rebuilds the adapter and moves lastChatId forward. A layout listener
 * spots the soft keyboard opening and scrolls to the newest message.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.ChatAdapter;
import com.renlezo.sugar.bean.LabourChatMsg;
import com.renlezo.sugar.bean.LabourChatMsgHistory;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LabourChatActivity extends BaseListActivity {

    @BindView(R.id.et_chat_content)
    EditText etChatMsg;

    private ChatAdapter mChatAdapter;
    /**
     * Holds the chatId of the last message in the adapter, used as the cursor for new-message
     * polls. It stays 0 until a merge produces at least one item.
     */
    private long lastChatId;

    public static void open(BaseAppActivity context, long memberId) {
        Intent intent = new Intent(context, LabourChatActivity.class);
        intent.putExtra("memberId", memberId);
        context.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_labour_chat;
    }

    @Override
    protected boolean showLoadMore() {
        return false;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "聊天");
    }

    @Override
    protected boolean isShouldHideKeyboardTouch() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every layout change of the window is checked for the keyboard appearing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener());

        // The first history load happens here instead of waiting for a pull-to-refresh.
        onRefresh();
    }

    public void onChatSendClick(View view) {
        // Blank input only shows a hint, and no request is sent.
        if (StringUtils.isEmpty(etChatMsg.getText().toString())) {
            toasty("请输入消息内容");
            return;
        }
        sendChatMsg();
    }

    @Override
    public void onRefresh() {
        // The load runs 200 ms later on the recycler view's queue, after the refresh indicator is
        // shown.
        mRecyclerView.postDelayed(() -> {
            mRefreshLayout.setRefreshing(true);
            // With 20 or more messages already held, the next older page is requested. Otherwise
            // the load starts over at page 1. For example, 25 held messages move page from 1 to 2,
            // while 7 reset it to 1.
            if (allChatMsgList.size() >= 20) {
                page++;
            } else {
                page = 1;
            }
            loadDatas();
        }, 200);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mChatAdapter == null) {
            mChatAdapter = new ChatAdapter();
        }
        return mChatAdapter;
    }


    /**
     * Every message on screen, kept sorted by chatId. The adapter is given a copy of this list
     * after each merge.
     */
    private List<LabourChatMsg> allChatMsgList = new ArrayList<>();

    @Override
    protected void loadDatas() {
        //请求服务器获取聊天记录
        HashMap<String, Object> requestMap = new HashMap<>();

        requestMap.put("pageNum", page);
        requestMap.put("labourMemberId", getIntentLong("memberId"));
        requestMap.put("sendMemberId", LoginUserMgr.getInstance().getUserId());

        HttpUtil.get("https://203.0.113.10:28686/api/", "labourchat/list", requestMap, new ApiSubscriberCallBack<HttpResult<LabourChatMsgHistory>>() {
            @Override
            public void onOk(HttpResult<LabourChatMsgHistory> result) {

                // The indicator is stopped before the result is checked, so it also stops on a
                // server-side error.
                mRefreshLayout.setRefreshing(false);

                if (result.isSuccess()) {
                    if (page == 1) {
                        // A page-1 load clears the merged list before merging, so the history is
                        // rebuilt from scratch.
                        allChatMsgList.clear();
                    }

                    if (StringUtils.isNotNull(result.getData())) {
                        List<LabourChatMsg> labourChatMsgs = result.getData().getLabourChats();
                        formatAddChatMsg(labourChatMsgs);
                    }

                    // Polling starts after each successful history load, even when the page held
                    // no messages.
                    fetchNewChatMsg();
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

    private void fetchNewChatMsg() {
        //请求服务器获取新消息
        HashMap<String, Object> requestMap = new HashMap<>();

        requestMap.put("labourMemberId", getIntentLong("memberId"));
        requestMap.put("sendMemberId", LoginUserMgr.getInstance().getUserId());
        // The server is asked for messages after this chatId. With 0 before any merge, the whole
        // conversation counts as new.
        requestMap.put("chatId", lastChatId);

        HttpUtil.get("https://203.0.113.10:28686/api/", "labourchat/listNewData", requestMap, new ApiSubscriberCallBack<HttpResult<List<LabourChatMsg>>>() {
            @Override
            public void onOk(HttpResult<List<LabourChatMsg>> result) {

                if (result.isSuccess()) {


                    List<LabourChatMsg> labourChatMsgs = result.getData();
                    formatAddChatMsg(labourChatMsgs);

                    // Removing any queued poll first means at most one pending poll message is
                    // ever queued.
                    mHandler.removeMessages(WHAT_FETCH_NEW_MSG);
                    // Once onDestroy has run, no new poll is scheduled.
                    if (!mDestroyed) {
                        mHandler.sendEmptyMessageDelayed(WHAT_FETCH_NEW_MSG, 5000);
                    }

                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            // A failed poll schedules nothing, so polling resumes only when another history load
            // calls fetchNewChatMsg.
            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    /**
     * Marks each incoming message by sender, adds any not already held, and keeps the list in
     * chatId order. It then gives the adapter a fresh copy and records the newest chatId. Sorting
     * and refreshing the adapter happen even when the input is null or empty.
     */
    private void formatAddChatMsg(List<LabourChatMsg> labourChatMsgs) {
        if (StringUtils.isNotEmpty(labourChatMsgs)) {

            for (LabourChatMsg chatMsg : labourChatMsgs) {
                // Item type 11 is a message sent by the logged-in user and 10 is one from the
                // other member. The adapter uses these types to choose the row layout.
                if (chatMsg.getSendMemberId() == LoginUserMgr.getInstance().getUserId()) {
                    chatMsg.setMsgItemType(11);
                } else {
                    chatMsg.setMsgItemType(10);
                }

                // contains stops a message that arrives through both a history page and a poll
                // from appearing twice.
                if (!allChatMsgList.contains(chatMsg)) {
                    allChatMsgList.add(chatMsg);
                }
            }
        }

        // Sorts ascending by chatId, so the newest message ends up last.
        Collections.sort(allChatMsgList, (o1, o2) -> o1.getChatId() > o2.getChatId() ? 1 : -1);

        // The adapter gets its own copy, so later changes to allChatMsgList do not alter the
        // displayed list until the next merge.
        mChatAdapter.setNewInstance(new ArrayList<>(allChatMsgList));

        if (mChatAdapter.getItemCount() > 0) {
            // The last adapter item has the highest chatId after the sort, and it becomes the
            // polling cursor.
            lastChatId = mChatAdapter.getItem(mChatAdapter.getItemCount() - 1).getChatId();
        }
    }

    private void showChatBottom() {
        // Scrolls only when there is at least one message, to avoid scrolling to index -1.
        if (mChatAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Posts the input text, and on success clears the field and merges the message the server
     * returns. The new message shows at once, without waiting for the next poll.
     */
    private void sendChatMsg() {
        final HashMap<String, Object> requestMap = new HashMap<>(3);
        requestMap.put("labourMemberId", getIntentLong("memberId"));
        requestMap.put("sendMemberId", LoginUserMgr.getInstance().getUserId());
        requestMap.put("content", etChatMsg.getText().toString());

        HttpUtil.post("https://203.0.113.10:28686/api/", "labourchat/add", requestMap, new ApiSubscriberCallBack<HttpResult<LabourChatMsg>>() {
            @Override
            public void onOk(HttpResult<LabourChatMsg> result) {

                if (result.isSuccess()) {
                    etChatMsg.setText("");

                    LabourChatMsg chatMsg = result.getData();

                    List<LabourChatMsg> labourChatMsgList = new ArrayList<>(1);

                    labourChatMsgList.add(chatMsg);

                    formatAddChatMsg(labourChatMsgList);

                    //聊天窗口始终处于最底部
                    showChatBottom();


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

    /**
     * The message code that marks a queued poll in mHandler.
     */
    private final int WHAT_FETCH_NEW_MSG = 10;
    /**
     * Set in onDestroy, and it stops fetchNewChatMsg from rescheduling itself.
     */
    private boolean mDestroyed = false;
    /**
     * Created on the main thread as a field, so the polls it triggers start on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_FETCH_NEW_MSG) {
                fetchNewChatMsg();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set and queued polls are removed, but a poll already in flight can still
        // finish. It then sees the flag and schedules nothing.
        mDestroyed = true;
        mHandler.removeMessages(WHAT_FETCH_NEW_MSG);
    }

    /**
     * 键盘监听，键盘弹起时滚动到最新消息
     */
    private class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Tracks whether the keyboard is already counted as open, so the scroll happens once each
         * time it opens.
         */
        private boolean isShow = false;

        /**
         * Returns the real display height including system bars, which is read only on API 17 and
         * up.
         */
        private int getScreenHeight() {
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                LabourChatActivity.this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            }
            return dm.heightPixels;
        }

        @Override
        public void onGlobalLayout() {

            Rect rect = new Rect();
            // 获取当前界面可视部分
            LabourChatActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // 获取屏幕的高度
            int screenHeight = getScreenHeight();
            // 判断键盘是否弹起
            if (Math.abs(screenHeight - rect.bottom) > screenHeight / 5) {
                // The keyboard counts as open when the visible frame ends more than a fifth of the
                // screen above the bottom. For example, with a 2000 px screen and a frame bottom
                // of 1200, the gap is 800, which is over 400, so it is open.
                if (!isShow) {
                    if (mRecyclerView != null && mChatAdapter != null) {
                        if (mChatAdapter.getItemCount() != 0) {
                            mRecyclerView.smoothScrollToPosition(mChatAdapter.getItemCount() - 1);
                        }
                    }
                    isShow = true;
                }
            } else {
                // 键盘处于隐藏状态
                isShow = false;
            }
        }
    }
}
