/*
 * Shows the logged-in member's shipping addresses in a paged, pull-to-refresh list. Each row has a
 * swipe-out delete item and an edit icon, and a bottom button opens the edit screen to create a
 * new address. The base list class calls getAdapter and loadDatas and shares the page counter,
 * which decides whether a response replaces the list or is appended to it. Deleting first asks for
 * confirmation, then posts the row's id and removes the row locally by position. A successful
 * return from the create screen (request code 300) calls onRefresh so the list is reloaded.
 */
package com.renlezo.sugar.activity.user.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.ShippingAddressAdapter;
import com.renlezo.sugar.bean.user.ShippingAddress;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.HashMap;
import java.util.List;

public class ShippingAddressListActivity extends BaseListActivity implements OnItemMenuClickListener,
        OnItemChildClickListener, OnItemClickListener {

    /**
     * Created lazily in getAdapter, and read by every click callback and network callback to get
     * rows by position.
     */
    private ShippingAddressAdapter mAdapter;
    /**
     * Adds one red, full-height delete item to the right menu of every row, sized by the dp_70
     * dimension. It takes effect only after getAdapter installs it on the recycler view.
     */
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
        deleteItem.setText(getString(R.string.action_delete))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setTextSize(18)
                .setTextColor(Color.WHITE).setBackgroundColor(Color.RED);
        rightMenu.addMenuItem(deleteItem);
    };

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "收货地址");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout's bottom button is reused here as the create-address button.
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "新建收货地址");
        // Starts the first load as soon as the views exist.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // This guard means the swipe creator, the menu listener and the row listeners are
        // installed only on the first call. Later calls return the same adapter.
        if (null == mAdapter) {
            mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            mRecyclerView.setOnItemMenuClickListener(this);
            mAdapter = new ShippingAddressAdapter();
            mAdapter.setOnItemClickListener(this::onItemClick);
            mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        }
        return mAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_bottom_btn;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps repeated quickly on the same view are dropped, so the edit screen is not opened
        // twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        ShippingAddress address = mAdapter.getItem(position);
        // Only the edit icon reacts here; clicks on other child views are ignored.
        if (view.getId() == R.id.iv_address_edit_btn) {
            ShippingAddressEditActivity.open(this, address);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShippingAddress address = mAdapter.getItem(position);
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        int direction = menuBridge.getDirection(); // 右侧菜单。
        // Only the right-side menu built by mSwipeMenuCreator holds the delete item, so only that
        // direction leads to a prompt. The menu is closed before the dialog appears.
        if (direction == -1) {
            menuBridge.closeMenu();
            // The row is deleted only after the user confirms, and the position captured at swipe
            // time is used.
            alertWithConfirm("确定要删除该收货地址吗？", (dialog, which) -> {
                tryDeleteShippingAddress(position);
            });
        }
    }

    @Override
    protected void loadDatas() {
        // Page size 20 must match the 20 in the hasMore check below, or paging would stop early or
        // ask for pages that do not exist.
        HashMap<String, Object> params = new HashMap<>();
        params.put("memberId", LoginUserMgr.getInstance().getUserId());
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:8083/api/", "address/list", params, new ApiSubscriberCallBack<HttpResult<List<ShippingAddress>>>() {
            @Override
            public void onOk(HttpResult<List<ShippingAddress>> result) {
                // A null refresh layout means the screen's views are already gone, so the callback
                // stops before touching them.
                if (null == mRefreshLayout) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Page 1 is a refresh and replaces the whole list; later pages are appended to
                    // the end.
                    if (page == 1) {
                        mAdapter.setNewData(result.getData());
                    } else {
                        mAdapter.addData(result.getData());
                    }
                    // With a full page of 20 rows hasMore is true; with 13 rows it is false. With
                    // a null or empty list the empty flag is true and hasMore is false, which ends
                    // load-more.
                    boolean hasMore = StringUtils.isNotEmpty(result.getData()) && result.getData().size() == 20;
                    // Reports to the recycler view whether this page was empty and whether another
                    // load-more may be requested.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData()), hasMore);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // The spinner is stopped only if the views still exist, but the error is always
                // passed to the shared handler.
                if (null != mRefreshLayout) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(throwable);
            }
        });
    }

    /**
     * Shows a progress dialog and posts the id of the row at position. On success it removes that
     * index from the adapter's backing list and notifies the removal, so the row animates out
     * without a reload. This relies on the row still being at the same index when the response
     * arrives.
     */
    private void tryDeleteShippingAddress(final int position) {
        showDialog();
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("id", mAdapter.getItem(position).getId());
        HttpUtil.post("https://203.0.113.10:8083/api/", "address/delete", params, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult rs) {
                closeDialog();
                if (rs.isSuccess()) {
                    toasty("删除成功");
                    // The backing list must shrink before notifyItemRemoved, so the item count
                    // matches what the adapter was told.
                    mAdapter.getData().remove(position);
                    mAdapter.notifyItemRemoved(position);
                } else
                    handleHttpResp(rs);
            }

            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        // Drops rapid repeat taps so the edit screen is not pushed twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.tv_bottom_btn) {
            // Request code 300 is the value onActivityResult checks to decide whether to reload.
            forward(ShippingAddressEditActivity.class, 300);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the create screen reloads; cancelling leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 300) {
            onRefresh();
        }
    }
}
