/*
 * Shows one month's settlement figures: a header with total, settled and unsettled amounts above a
 * list of detail rows. The month is held in the right navigation TextView. It starts as the
 * current month in yyyy-MM form and is changed through a month picker, which reloads afterwards.
 * loadDatas sends that text as searchDate along with paging values, and fills both the header and
 * the list from one response.
 */
package com.renlezo.sugar.activity.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.SettlementAdapter;
import com.renlezo.sugar.bean.transport.DriverSettlementResponse;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 结算单
 */
public class SettlementListActivity extends BaseListActivity {

    @BindView(R.id.navi_right_txt_btn)
    TextView tvDate;
    private SettlementAdapter mAdapter;
    private View headerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "结算管理");
        // tvDate also serves as the query value: loadDatas reads its text, so the format shown
        // here is exactly what the server receives.
        tvDate.setText(DateFormatUtils.format(new Date(), "yyyy-MM"));
        showViewById(R.id.navi_right_txt_btn);
        hideViewId(R.id.navi_right_img_btn, true);
    }

    @Override
    protected boolean showDivider() {
        return false;
    }


    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // Rapid second taps are dropped, so only one picker opens.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        // The picker opens on the month currently shown. Choosing a month writes it to tvDate and
        // reloads.
        WheelPicker.showMonthPicker(mActivity, "查询年月", s -> {
            tvDate.setText(s);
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
        if (mAdapter == null) {
            mAdapter = new SettlementAdapter();
            // The header is inflated once together with the adapter and kept in headerView, so
            // every response updates the same three TextViews. Passing false leaves attaching the
            // header to the adapter.
            headerView = getLayoutInflater().inflate(R.layout.adapter_settlement_header, mRecyclerView, false);
            mAdapter.addHeaderView(headerView);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        Map<String, Object> params = new HashMap<>(3);
        params.put("searchDate", tvDate.getText().toString());
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:28681/api/", "ticket/getSettleAccounts", params, new ApiSubscriberCallBack<HttpResult<DriverSettlementResponse>>() {
            @Override
            public void onOk(HttpResult<DriverSettlementResponse> result) {
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    DriverSettlementResponse data = result.getData();
                    addTextViewByIdAndStr(headerView, R.id.tv_settlement_total_price, data.getTotalMoney());
                    addTextViewByIdAndStr(headerView, R.id.tv_settlement_price, data.getAlreadySettleAccountsMoney());
                    addTextViewByIdAndStr(headerView, R.id.tv_settlement_remain_price, data.getNotSettleAccountsMoney());
                    // Each successful response replaces the whole list, whatever the page value
                    // was.
                    mAdapter.setNewInstance(data.getDetails());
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
}
