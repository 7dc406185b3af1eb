/*
 * Shows the user's vehicles 20 at a time, loading from one of two endpoints depending on
 * UserService.isFactoryRole(). The page counter, refresh layout and recycler view come from
 * BaseListActivity, and loadDatas fills or extends the adapter based on the current page. The
 * bottom button opens TruckAddActivity with request code 300, and a RESULT_OK return reloads the
 * list. Swiping a row reveals a delete action that asks for confirmation, posts the row's id for
 * removal, and on success drops that row locally. Tapping a row's driver mobile field dials the
 * number.
 */
package com.renlezo.sugar.activity.transport;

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
import com.renlezo.sugar.adapter.TruckListAdapter;
import com.renlezo.sugar.bean.transport.Truck;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.UserService;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆列表
 */
public class TruckListActivity extends BaseListActivity implements OnItemMenuClickListener, OnItemClickListener,
        OnItemChildClickListener {

    /**
     * Created on first use in getAdapter and reused after that.
     */
    private TruckListAdapter mAdapter;
    /**
     * Adds one red delete item to the right side of every row, sized to the dp_70 width and the
     * full row height.
     */
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
        deleteItem.setText(getString(R.string.action_delete))
                .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setTextSize(18)
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.RED);

        rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
    };

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "车辆管理");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_bottom_btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 底部按钮
        showViewById(R.id.layout_bottom_btn_bar);
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "添加车辆");

        // Starts the first load as soon as the screen is set up.
        onRefresh();
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_bottom_btn://添加车辆
                // 300 is the request code that onActivityResult matches to trigger a reload.
                forward(TruckAddActivity.class, 300);
                break;
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is created once, and the swipe menu and its child-click listener are
        // attached only then (the menu before the list gets its adapter).
        if (mAdapter == null) {
            mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            mRecyclerView.setOnItemMenuClickListener(this);
            mAdapter = new TruckListAdapter();
            mAdapter.setOnItemChildClickListener(this::onItemChildClick); //条目子控件点击
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        // The page size must match the size check in onOk, which uses a full page to decide that
        // more may follow.
        params.put("pageSize", 20);

        // Factory-role users get trucks by sugar factory, and everyone else gets trucks by member.
        String api = UserService.isFactoryRole() ? "transportation/truck/getTruckBySugarFactoryList" :
                "transportation/truck/getTruckByMemberList";
        HttpUtil.get("https://203.0.113.1:28681/api/", api, params, new ApiSubscriberCallBack<HttpResult<List<Truck>>>() {
            @Override
            public void onOk(HttpResult<List<Truck>> result) {
                // The response is ignored entirely when the refresh layout reference is null.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Page 1 replaces the list contents, and any later page is appended.
                    if (page == 1) {
                        mAdapter.setNewData(result.getData());
                    } else {
                        mAdapter.addData(result.getData());
                    }
                    //设置加载动画
                    boolean hasMore = StringUtils.isNotEmpty(result.getData()) && result.getData().size() == 20;
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData()), hasMore);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The row's Truck is looked up by the position the adapter reports for the tapped child
        // view.
        Truck item = mAdapter.getItem(position);
        if (view.getId() == R.id.tv_vehicle_driver_mobile) {
            callPhone(item.getPhone());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen, with request code 300, reloads the list.
        if (resultCode == RESULT_OK && requestCode == 300) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        // -1: 右侧菜单
        if (menuBridge.getDirection() == -1) {
            // The delete request is sent only if the user confirms the dialog.
            alertWithConfirm("确定要删除该车辆吗？", (dialog, which) -> {
                tryDeleteTruck(position);
            });
        }
    }

    //删除车辆
    private void tryDeleteTruck(int position) {
        showDialog();
        Map<String, Object> paramsObj = new HashMap<>(1);
        // The id is read from the row at the position captured when the swipe menu was tapped.
        paramsObj.put("id", mAdapter.getItem(position).getId());

        HttpUtil.post("https://203.0.113.1:28681/api/", "transportation/truck/remove", paramsObj, new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult result) {
                closeDialog();
                if (result.isSuccess()) {
                    toasty("删除成功");
                    // The row is removed from the backing list and the removal is animated,
                    // instead of reloading from the server. This relies on that position still
                    // holding the same row.
                    mAdapter.getData().remove(position);
                    mAdapter.notifyItemRemoved(position);
                } else {
                    handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }
}
