/*
 * Shows a paged list of waybills under a row of tab buttons, while each subclass supplies the tab
 * entries and the API method path. onCreate sets up the tabs once from getTabBtns, and every
 * onResume calls onRefresh. loadDatas asks for 20 items of the inherited page counter. It replaces
 * the adapter's items on page 1 and appends them on later pages, then reports the load state to
 * the inherited recycler view.
 */
package com.renlezo.sugar.activity.transport;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

public abstract class BaseLogisticsActivity extends BaseListActivity {

    @BindView(R.id.layout_tab_container)
    LinearLayout layoutTab;

    @Override
    protected void initNaviHeadView() {
        ViewFindUtils.find(this, R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        addTextViewByIdAndStr(R.id.navi_title_txt, "智能物流");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabBtnUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        //update data
        onRefresh();
    }

    /**
     * Each tab entry is matched by position to the child of layoutTab whose tag is that index as a
     * string ("0", "1", ...). The layout therefore needs one tagged view for every entry, or
     * findViewWithTag returns null and setText throws. Only the entry whose icon is ico_wl_ydgl
     * gets blue bold text. A tap forwards only when the entry has a class set and the tap is not a
     * fast repeat.
     */
    private void initTabBtnUI() {
        int i = -1;
        for (KeyValueBean bean : getTabBtns()) {
            i++;
            TextView tvTabBtn = layoutTab.findViewWithTag(String.valueOf(i));
            tvTabBtn.setText(bean.getKey());
            tvTabBtn.setTextColor(getResources().getColor(R.color.title_color));
            if (bean.getFlag() == R.mipmap.ico_wl_ydgl) {
                tvTabBtn.setTextColor(getResources().getColor(R.color.blue));
                tvTabBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tvTabBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tvTabBtn.setCompoundDrawablesWithIntrinsicBounds(0, bean.getFlag(), 0, 0);
            tvTabBtn.setOnClickListener(v -> {
                if (XClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (StringUtils.isNotNull(bean.getCls())) {
                    forward(bean.getCls());
                }
            });
        }
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        // A page value of 1 makes the success path below replace the list instead of appending to
        // it.
        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:28681/api/", getMethod(), params, new ApiSubscriberCallBack<HttpResult<List<Waybill>>>() {

            @Override
            public void onOk(HttpResult<List<Waybill>> rst) {
                // When mRefreshLayout is null, the response is dropped and no view or adapter is
                // touched.
                if (mRefreshLayout == null) {
                    return;
                }

                mRefreshLayout.setRefreshing(false);
                // A non-success result leaves the list as it was and goes to the base activity's
                // response handler.
                if (rst.isSuccess()) {
                    if (page == 1) {
                        ((BaseQuickAdapter) getAdapter()).setNewInstance(rst.getData());
                    } else {
                        ((BaseQuickAdapter) getAdapter()).addData(rst.getData());
                    }
                    // Example: a page of exactly 20 items sets pageEnd to true. A page of 7 items,
                    // or an empty page, leaves it false, and an empty page also passes true as the
                    // first flag to loadMoreFinish.
                    boolean pageEnd = false;
                    if (StringUtils.isNotEmpty(rst.getData()) && rst.getData().size() == 20) {
                        pageEnd = true;
                    }
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(rst.getData()), pageEnd);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(rst);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Only the spinner is stopped here; the adapter keeps whatever it already holds.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    protected abstract List<KeyValueBean> getTabBtns();

    @Override
    protected boolean showDivider() {
        return false;
    }

    protected abstract String getMethod();
}
