/*
 * Pages through a farmer's land parcels 20 at a time, filtered by the parcel code typed in the
 * search box. Tapping a row marks it as the selection, which the adapter holds; the selection
 * starts from the parcel passed to open. The bottom button returns the selected parcel to the
 * caller as the "land" extra with RESULT_OK. A search from the keyboard hides it, shows the
 * loading dialog and reloads through onRefresh.
 */
package com.renlezo.sugar.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.LandPickAdapter;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class LandParcelPickActivity extends BaseListActivity implements OnItemClickListener {

    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;

    /**
     * Each extra is added only when non-null; request code 400 lets the caller pick up the result.
     */
    public static void open(BaseAppActivity activity, LandParcel land, Long farmerId) {
        Intent intent = new Intent(activity, LandParcelPickActivity.class);
        if (StringUtils.isNotNull(land)) {
            intent.putExtra("land", land);
        }
        if (StringUtils.isNotNull(farmerId)) {
            intent.putExtra("farmerId", farmerId);
        }
        activity.forward(intent, 400);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "确定");
        etKeyword.setHint("请输入地块信息查询");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the search action is consumed (returns true); other editor actions return false and
        // get default handling.
        etKeyword.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                ((InputMethodManager) etKeyword.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showDialog();
                onRefresh();
                return true;
            }
            return false;
        });
        // First load, with an empty keyword.
        onRefresh();
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    private LandPickAdapter mAdapter;

    /**
     * Created once; the selection is seeded from the "land" extra, and taps come back to
     * onItemClick.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new LandPickAdapter();
            mAdapter.setSelectedLand((LandParcel) getIntentSerializable("land"));
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // pageNum comes from the base class's page field; the keyword is sent as parcelCode.
        Map<String, Object> params = new HashMap<>(5);
        params.put("farmerId", getIntentLong("farmerId"));
        params.put("parcelCode", etKeyword.getText().toString());
        params.put("queryType", 2);
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/parcel/queryParcelList", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<LandParcel>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<LandParcel>> result) {
                        closeDialog();
                        mRefreshLayout.setRefreshing(false);
                        if (result.isSuccess()) {
                            // Page 1 replaces the list and later pages are appended.
                            if (page == 1) {
                                mAdapter.setNewInstance(result.getData().getRecords());
                            } else {
                                mAdapter.addData(result.getData().getRecords());
                            }
                            // The last page is reached when current equals pages, e.g. 3 of 3.
                            // loadMoreFinish receives whether this page was empty and whether more
                            // pages remain.
                            boolean isEnd = result.getData().getCurrent() == result.getData().getPages();
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData().getRecords()), !isEnd);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Guarded because the callback may arrive when the refresh layout is no
                        // longer there.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // Confirming without a selection only shows a toast; the screen stays open.
        if (v.getId() == R.id.tv_bottom_btn) {
            if (StringUtils.isNull(mAdapter.getSelectedLand())) {
                toasty("请选择地块");
            } else {
                Intent intent = new Intent();
                intent.putExtra("land", mAdapter.getSelectedLand());
                setResult(RESULT_OK, intent);
                goBack();
            }
        }
    }

    /**
     * A tap replaces the adapter's single selection with the tapped parcel.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LandParcel land = mAdapter.getItem(position);
        mAdapter.setSelectedLand(land);
    }
}
