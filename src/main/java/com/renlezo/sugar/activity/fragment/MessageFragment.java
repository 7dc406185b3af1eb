/*
 * Shows the message tab as a list of message categories. The adapter starts with six preset
 * categories, and each refresh replaces them with the list returned by the server. A tap opens
 * either the publicity list for government and factory notices, or the general message list for
 * any other category.
 */
package com.renlezo.sugar.activity.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.app.message.MessageListActivity;
import com.renlezo.sugar.activity.app.publicity.PublicityMsgListActivity;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.MessageTypeAdapter;
import com.renlezo.sugar.bean.user.MessageType;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.List;

public class MessageFragment extends BaseListFragment implements OnItemClickListener {

    /**
     * These ids are compared in onItemClick to route the two notice categories to the publicity
     * screen.
     */
    private final int TYPE_GOV_MSG = 20;//政府公示
    private final int TYPE_GOV_FACTORY = 1;//糖厂公告

    private MessageTypeAdapter mMessageTypeAdapter;

    @Override
    protected void initView() {
        super.initView();
        ViewFindUtils.find(mContentView, R.id.layout_root_view).setBackgroundResource(R.color.white);
        ViewFindUtils.find(mContentView, R.id.navi_left_img_btn).setVisibility(View.INVISIBLE);
        mActivity.addTextViewByIdAndStr(mContentView, R.id.navi_title_txt, "消息");
    }

    /**
     * Reloads the categories each time the tab becomes visible, but only when a user is logged in.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        if (LoginUserMgr.getInstance().isLogin()) {
            onRefresh();
        }
    }

    @Override
    protected int getInflaterId() {
        return R.layout.activity_refresh_recycler_view;
    }

    /**
     * Built only once, so the preset categories and the click listener are set a single time and
     * the list has content before any network reply.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mMessageTypeAdapter == null) {
            mMessageTypeAdapter = new MessageTypeAdapter();
            mMessageTypeAdapter.addData(new MessageType(TYPE_GOV_MSG, "政府公示"));
            mMessageTypeAdapter.addData(new MessageType(TYPE_GOV_FACTORY, "糖厂公告"));
            mMessageTypeAdapter.addData(new MessageType(15, "合同消息"));
            mMessageTypeAdapter.addData(new MessageType(3, "申诉消息"));
            mMessageTypeAdapter.addData(new MessageType(10, "商城消息"));
            mMessageTypeAdapter.addData(new MessageType(4, "系统消息"));
            mMessageTypeAdapter.setOnItemClickListener(this);
        }
        return mMessageTypeAdapter;
    }

    /**
     * Both disabled: the category list is a single, unpaged list without dividers.
     */
    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected boolean showLoadMore() {
        return false;
    }

    /**
     * On success the server list replaces the presets entirely. Each callback checks
     * mRefreshLayout for null before touching it, because the reply can arrive after the view is
     * gone. onOk then stops, while onFail still reports the error.
     */
    @Override
    protected void loadDatas() {
        HttpUtil.get("message/getMessageType", new ApiSubscriberCallBack<HttpResult<List<MessageType>>>() {

            @Override
            public void onOk(HttpResult<List<MessageType>> result) {
                if (mRefreshLayout == null) return;
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    mMessageTypeAdapter.setNewInstance(result.getData());
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    /**
     * The fast double-click guard ignores repeated taps. Factory notices (id 1) open the publicity
     * list with 2, and government notices (id 20) open it with 1. Any other id passes the whole
     * MessageType to the message list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) return;
        MessageType messageType = mMessageTypeAdapter.getItem(position);
        if (TYPE_GOV_MSG == messageType.getId() || TYPE_GOV_FACTORY == messageType.getId()) {
            PublicityMsgListActivity.open(mActivity, TYPE_GOV_FACTORY == messageType.getId() ? 2 : 1);
        } else {
            MessageListActivity.open(mActivity, messageType);
        }
    }

}
