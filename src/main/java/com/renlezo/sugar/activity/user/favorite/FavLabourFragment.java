/*
 * Shows the user's favourited labour entries in a refreshable, paged list and lets them remove
 * several at once. Edit mode comes from FavListActivity by two routes. One is an EventBus event
 * with flag 106, received while the fragment is registered. The other is a direct read of
 * isEditMode() each time the fragment becomes visible. Both routes feed updateUI, which shows or
 * hides the bottom bar and sets the adapter's edit mode. loadDatas fetches one page at a time, and
 * the bottom button joins the checked ids, posts them, then calls onRefresh on success.
 */
package com.renlezo.sugar.activity.user.favorite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.LabourListAdapter;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavLabourFragment extends BaseListFragment implements OnItemClickListener {

    /**
     * Created lazily by getAdapter; updateUI, the callbacks and the click handlers dereference it
     * without a null check, so getAdapter must have run before them.
     */
    private LabourListAdapter mAdapter;
    /**
     * Local copy of the activity's edit flag, changed only by onVisibleToUser and onMainEvent.
     */
    private boolean editMode;

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy. The subscriber method is not marked sticky, so
        // the sticky event the activity posted earlier is not replayed here; onVisibleToUser
        // covers that gap by reading the activity directly.
        EventBus.getDefault().register(this);
        updateUI();
    }

    private void updateUI() {
        mActivity.addTextViewByIdAndStr(mContentView, R.id.tv_bottom_btn, "取消收藏");
        // GONE rather than INVISIBLE, so outside edit mode the bar takes no space.
        ViewFindUtils.find(mContentView, R.id.layout_bottom_btn_bar).setVisibility(editMode ? View.VISIBLE : View.GONE);
        mAdapter.setEditMode(editMode);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The bar and adapter are touched only when the mode really differs, for example when the
        // activity toggled edit mode before this fragment registered for events.
        if (editMode != ((FavListActivity) mActivity).isEditMode()) {
            editMode = ((FavListActivity) mActivity).isEditMode();
            updateUI();
        }
        // Triggers a refresh every time the fragment is shown, whether or not the mode changed.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new LabourListAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // Latitude and longitude are added only when a location is known, so without one the
        // request carries just pageNum.
        HashMap map = new HashMap();
        BDLocation location = SugarApp.getInstance().getCurrentLocation();
        if (StringUtils.isNotNull(location)) {
            map.put("lat", location.getLatitude());
            map.put("lng", location.getLongitude());
        }
        map.put("pageNum", page);

        HttpUtil.get("https://203.0.113.10:28686/api/", "labourmarket/getLabourCollect", map,
                new ApiSubscriberCallBack<HttpResult<List<LabourMarket>>>() {
            @Override
            public void onOk(HttpResult<List<LabourMarket>> resp) {
                // A null refresh layout means the response is dropped, so no view or adapter is
                // touched.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (resp.isSuccess()) {
                    // Page 1 replaces the whole list; any later page is appended.
                    if (page == 1) {
                        mAdapter.setNewInstance(resp.getData());
                    } else {
                        mAdapter.addData(resp.getData());
                    }
                    // The first argument flags an empty page, and the second allows more only when
                    // exactly 20 items came back: 20 items means more may follow, while 7 or 0
                    // means this was the last page. No pageSize is sent here, so 20 is compared
                    // against whatever count the server returns.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(resp.getData()),
                            StringUtils.isNotEmpty(resp.getData()) && resp.getData().size() == 20);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(resp);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Guarded the same way as onOk, but the error is reported even when the layout is
                // gone.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LabourMarket labourMarket = mAdapter.getItem(position);
        BDLocation location = SugarApp.getInstance().getCurrentLocation();
        String  mlat = "", mlon = "";
        if (StringUtils.isNotNull(location)) {
           mlat = String.valueOf(location.getLatitude());
           mlon = String.valueOf(location.getLongitude());
        }
        // With no location, lat and lng are empty strings and the query ends in &lat=&lng=. For
        // example, labourId 42 at 30.5, 114.3 appends 42&lat=30.5&lng=114.3. %d requires
        // getLabourId() to return an integral type.
        String url = String.format("%s%d&lat=%s&lng=%s", "https://203.0.113.20:2222/pages/labor/detail?labourId=", labourMarket.getLabourId(), mlat, mlon);
        ((BaseAppActivity) mActivity).openH5("劳务详情", url, true);
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View view) {
        //防止双击过快
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.tv_bottom_btn) {
            // If nothing is checked, a toast is shown and no request is sent.
            if (StringUtils.isEmpty(mAdapter.getCheckedLabourIds())) {
                mActivity.toasty("请选择要取消收藏的劳务");
                return;
            }
            //拼接数据
            StringBuffer stringBuffer = new StringBuffer();
            for (Long id : mAdapter.getCheckedLabourIds()) {
                stringBuffer.append(id);
                stringBuffer.append(",");
            }
            // Example: checked ids 3, 8 and 15 build "3,8,15,", and removeEnd strips the trailing
            // comma to give "3,8,15".
            tryCancelFav(StringUtils.removeEnd(stringBuffer.toString(), ","));
        }
    }

    private void tryCancelFav(String ids) {
        mActivity.showDialog();
        HashMap map = new HashMap();
        map.put("ids", ids);
        HttpUtil.post("https://203.0.113.10:28686/api/", "labourmarket/batchCancelCollection", map,
            new ApiSubscriberCallBack<HttpResult>() {
                @Override
                public void onOk(HttpResult resp) {
                    mActivity.closeDialog();
                    // On success the list is reloaded so the removed entries disappear.
                    if (resp.isSuccess()) {
                        mActivity.toasty("取消收藏成功");
                        onRefresh();
                    } else {
                        ((BaseAppActivity) mActivity).handleHttpResp(resp);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ((BaseAppActivity) mActivity).handleHttpError(e);
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        // 106 is the flag FavListActivity.updateUI posts, and its payload is the edit flag as a
        // Boolean, unboxed here. Delivery on the main thread matters because updateUI changes
        // views.
        if (event.getFlag() == 106) {
            editMode = (boolean) event.getObject();
            updateUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so a fragment destroyed before initView registered it skips the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getInflaterId() {
        // This layout must contain tv_bottom_btn and layout_bottom_btn_bar, which updateUI and the
        // view binding look up.
        return R.layout.fragment_refresh_recycler_bottom_btn;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }
}
