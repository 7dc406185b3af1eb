/*
 * Shows the settlement records for one month, with a header that sums up the amounts, and lets the
 * user pick another month from the navigation bar. The right navigation text view holds the month
 * as "yyyy-MM" and is also the query key. onCreate and the month picker both call onRefresh, and
 * loadDatas then reads that text along with the logged-in user id and the current page. The
 * response fills the three header totals and replaces the adapter's items. headerView only exists
 * once getAdapter has run, because the adapter and its header are built there on first call.
 */
package com.renlezo.sugar.activity.transport.chain;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.ChainSettlementAdapter;
import com.renlezo.sugar.bean.transport.ChainSettlementResponse;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 结算管理
 */
public class ChainSettlementActivity extends BaseListActivity {

    @BindView(R.id.navi_right_txt_btn)
    TextView tvDate;

    private ChainSettlementAdapter mAdapter;
    private View headerView;

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "结算管理");
        // The first query month is the device's current month, formatted as a four-digit year, a
        // dash and a two-digit month.
        tvDate.setText(DateFormatUtils.format(new Date(), "yyyy-MM"));
        showViewById(R.id.navi_right_txt_btn);
        hideViewId(R.id.navi_right_img_btn, true);
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // The picker opens on the month already shown. Picking one rewrites the label and reloads,
        // because loadDatas takes its date straight from that label text.
        WheelPicker.showMonthPicker(mActivity, "查询年月", str -> {
            tvDate.setText(str);
            onRefresh();
        }, tvDate.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Built only once. The header is inflated with mRecyclerView as parent for its layout
        // params but not attached, and addHeaderView places it above the rows.
        if (mAdapter == null) {
            mAdapter = new ChainSettlementAdapter();
            headerView = getLayoutInflater().inflate(R.layout.adapter_settlement_header, mRecyclerView, false);
            mAdapter.addHeaderView(headerView);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // The date is sent as the label string, not as a Date. The page number comes from the base
        // list class, and each request asks for 20 rows.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("date", tvDate.getText().toString());
        params.put("userId", LoginUserMgr.getInstance().getUserId());
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyTransportation/settlement/getList", params, new ApiSubscriberCallBack<HttpResult<ChainSettlementResponse>>() {
            @Override
            public void onOk(HttpResult<ChainSettlementResponse> re) {
                // The refresh spinner is stopped before the result is checked, so it stops on both
                // success and server-side failure.
                mRefreshLayout.setRefreshing(false);
                if (re.isSuccess()) {
                    ChainSettlementResponse data = re.getData();
                    // The header's three totals are rewritten from each successful response, and
                    // setNewInstance then replaces the adapter's rows with this response's list.
                    addTextViewByIdAndStr(headerView, R.id.tv_settlement_total_price, data.getAmount());
                    addTextViewByIdAndStr(headerView, R.id.tv_settlement_price, data.getSettleAmount());
                    addTextViewByIdAndStr(headerView, R.id.tv_settlement_remain_price, data.getUnsettleAmount());
                    mAdapter.setNewInstance(data.getSupplyTransportations());

                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(re);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // On a transport failure the spinner is stopped and the error goes to the shared
                // handler. The header and rows keep whatever the last successful load put there.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(ex);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }
}
