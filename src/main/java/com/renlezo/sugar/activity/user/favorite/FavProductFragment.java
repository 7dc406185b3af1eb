/*
 * Lists favourited products (type 0) or services (type 1) in a refreshable, paged list and lets
 * the user remove several at once in edit mode. The type is fixed at creation by getInstance and
 * read back by getType for the request, the page title and the toast text. Edit mode arrives from
 * FavListActivity through the flag-106 EventBus event and through isEditMode() on each visit, and
 * updateUI applies it to the bottom bar and the adapter. Pages of 20 are requested; page 1
 * replaces the list and later pages append.
 */
package com.renlezo.sugar.activity.user.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.FavProductAdapter;
import com.renlezo.sugar.bean.user.FavProduct;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavProductFragment extends BaseListFragment implements OnItemChildClickListener {

    /**
     * Created lazily by getAdapter, and dereferenced without null checks everywhere else.
     */
    private FavProductAdapter mAdapter;
    private boolean editMode;

    /**
     * The type goes into the arguments bundle, which survives fragment recreation where a plain
     * field would not.
     */
    public static FavProductFragment getInstance(int type) {
        FavProductFragment fragment = new FavProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Not a sticky subscriber, so onVisibleToUser re-reads the activity's flag to catch
        // earlier toggles.
        EventBus.getDefault().register(this);
        updateUI();
    }

    private void updateUI() {
        mActivity.addTextViewByIdAndStr(mContentView, R.id.tv_bottom_btn, "取消收藏");
        ViewFindUtils.find(mContentView, R.id.layout_bottom_btn_bar).setVisibility(editMode ? View.VISIBLE : View.GONE);
        // mAdapter must exist by now, since getAdapter is the only place that creates it.
        mAdapter.setEditMode(editMode);
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        //用户是否修改编辑模式
        if (editMode != ((FavListActivity) mActivity).isEditMode()) {
            editMode = ((FavListActivity) mActivity).isEditMode();
            updateUI();
        }
        // Refreshes on every visit, even when the mode is unchanged.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new FavProductAdapter();
            mAdapter.setOnItemChildClickListener(this);
        }
        return mAdapter;
    }

    private int getType() {
        // Throws if the fragment was built without getInstance, because getArguments() is then
        // null.
        return getArguments().getInt("type");
    }

    @Override
    protected void loadDatas() {
        HashMap map = new HashMap();
        map.put("type", getType());
        map.put("pageNum", page);
        // A pageSize of 20 matches the size test in onOk that decides whether more pages remain.
        map.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:8083/api/", "collection/listCollectByType", map,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<FavProduct>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<FavProduct>> resp) {
                // A null refresh layout means the response is dropped without touching views.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (resp.isSuccess()) {
                    // Items sit inside a page wrapper; getRecords() is what the adapter receives.
                    HttpPageListResult<FavProduct> pageResult = resp.getData();
                    if (page == 1) {
                        mAdapter.setNewInstance(pageResult.getRecords());
                    } else {
                        mAdapter.addData(pageResult.getRecords());
                    }
                    // Example: 20 records means more may follow, 12 records marks the last page,
                    // and an empty page is flagged with nothing further to load.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(pageResult.getRecords()),
                            StringUtils.isNotEmpty(pageResult.getRecords()) && pageResult.getRecords().size() == 20);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(resp);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Repeat taps arriving too quickly are ignored.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        FavProduct item = mAdapter.getItem(position);
        int viewId = view.getId();
        // Only the detail button is handled, and other child views do nothing. Both types open the
        // same product page keyed by objId; only the title depends on type.
        if (viewId == R.id.tv_fav_product_detail_btn) {
            String url = String.format("%s%d", "https://203.0.113.20:2222/pages/goods/product?id=", item.getObjId());
            ((BaseAppActivity)mActivity).openH5(getType() == 0 ? "商品详情" : "服务详情", url);
        }
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View view) {
        //防止双击过快
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.tv_bottom_btn) {
            if (StringUtils.isEmpty(mAdapter.getCheckedProductIds())) {
                // If nothing is checked, the toast wording follows the type, and no request is
                // sent.
                mActivity.toasty(getType() == 0 ? "请选择要取消收藏的商品" : "请选择要取消收藏的服务");
                return;
            }
           //拼接数据
            StringBuffer stringBuffer = new StringBuffer();
            for (Long id : mAdapter.getCheckedProductIds()) {
                stringBuffer.append(id);
                stringBuffer.append(",");
            }
            // Example: ids 4 and 9 build "4,9,", and the trailing comma is stripped to give "4,9".
            tryCancelFav(StringUtils.removeEnd(stringBuffer.toString(), ","));
        }
    }

    private void tryCancelFav(String ids) {
        mActivity.showDialog();
        HashMap map = new HashMap();
        map.put("ids", ids);
        HttpUtil.post("https://203.0.113.10:8083/api/", "collection/delete", map,
                new ApiSubscriberCallBack<HttpResult>() {
            @Override
            public void onOk(HttpResult resp) {
                mActivity.closeDialog();
                if (resp.isSuccess()) {
                    mActivity.toasty("取消收藏成功");
                    // Reloading after success drops the removed entries from the list.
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
        if (event.getFlag() == 106) {
            // Flag 106 comes from FavListActivity.updateUI, and its Boolean payload is unboxed
            // before updateUI changes views on the main thread.
            editMode = (boolean) event.getObject();
            updateUI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when initView never registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getInflaterId() {
        // updateUI and the binding expect tv_bottom_btn and layout_bottom_btn_bar in this layout.
        return R.layout.fragment_refresh_recycler_bottom_btn;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }
}
