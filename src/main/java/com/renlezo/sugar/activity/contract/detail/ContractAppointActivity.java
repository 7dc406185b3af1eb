/*
 * Shows how far a contract has been carried out: a header with the predicted, already weighed and
 * remaining quantities sits above a paged list of weigh orders for that contract. The contract
 * comes from the intent, and onCreate writes the predicted figure. fetchStatInfo then asks the
 * server for the weighed total, and loadDatas pages through the weigh orders; both requests use
 * the contract id. The two requests run independently, and each writes only its own part of the
 * screen.
 */
package com.renlezo.sugar.activity.contract.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.WeightOrderAdapter;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.bean.contract.WeightOrder;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class ContractAppointActivity extends BaseListActivity {

    private WeightOrderAdapter mAdapter;
    private ContractBean data;
    /**
     * Assigned only inside getAdapter, so any code that writes to the header needs getAdapter to
     * have run first.
     */
    private View headerView;

    public static void open(BaseAppActivity activity, ContractBean data){
        Intent intent = new Intent(activity, ContractAppointActivity.class);
        intent.putExtra("contract",data);
        activity.forward(intent);
    }


    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt,"履约情况");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refresh_recycler_view;
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if(mAdapter == null) {
            mAdapter = new WeightOrderAdapter();
            // Inflated against mRecyclerView without being attached, so it gets list layout params
            // while the adapter places it as a header.
            headerView = getLayoutInflater().inflate(R.layout.adapter_contract_appoint_header,mRecyclerView,false);
            mAdapter.addHeaderView(headerView);
        }
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ContractBean)getIntentSerializable("contract");
        // A missing extra falls back to an empty contract, so the getters below do not run on a
        // null reference.
        if(StringUtils.isNull(data)){
            data = new ContractBean();
        }
        addTextViewByIdAndStr(headerView,R.id.tv_contract_appoint_plan_count,data.getPredict());
        // The statistics and the first page are requested together, and neither waits for the
        // other.
        fetchStatInfo();
        onRefresh();
    }

    private void fetchStatInfo(){
        HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyWeightTicket/getAlreadyWeight/" + data.getId(), null, new ApiSubscriberCallBack<HttpResult<Double>>() {
            @Override
            public void onOk(HttpResult<Double> result) {
                if(result.isSuccess()){
                    // BigDecimal.valueOf goes through the double's string form, so 30.25 displays
                    // as "30.25" rather than as a long binary expansion.
                    BigDecimal already = BigDecimal.valueOf(result.getData());
                    BigDecimal predict = BigDecimal.ZERO;
                    if(StringUtils.isNotEmpty(data.getPredict())){
                        predict = BigDecimal.valueOf(Double.parseDouble(data.getPredict()));
                    }
                    // Example: a predicted value of "100.5" with 30.25 weighed leaves 70.25. An
                    // empty predicted value counts as zero, so 12 weighed shows "-12.00".
                    BigDecimal remain = predict.subtract(already);

                    addTextViewByIdAndStr(headerView,R.id.tv_contract_appoint_weight,already.toString());
                    // The remainder is rounded to two decimals, but the weighed figure is shown as
                    // BigDecimal text without rounding.
                    addTextViewByIdAndStr(headerView,R.id.tv_contract_appoint_remain_count,String.format("%.2f",remain.doubleValue()));

                }else{
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if(mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("contractId", data.getId());
        // page comes from the base list and is sent as pageNum with a fixed page size of 20.
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyWeightTicket/getPageListApp", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<WeightOrder>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<WeightOrder>> result) {
                // If the refresh layout is gone, the reply is dropped and the adapter is left
                // alone.
                if(mRefreshLayout == null)
                    return;
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    HttpPageListResult<WeightOrder> pageData = result.getData();
                    if(page == 1){
                        mAdapter.setNewInstance(pageData.getRecords());
                    }else{
                        mAdapter.addData(pageData.getRecords());
                    }
                    boolean mHasMore = true;
                    // Paging stops when the server's current page equals its page count: current 3
                    // of 3 pages ends it, while current 2 of 3 leaves more.
                    if (pageData.getCurrent() == pageData.getPages()) {
                        mHasMore = false;
                    }

                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(pageData.getRecords()),mHasMore);
                } else {
                    ((BaseAppActivity)mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if(mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity)mActivity).handleHttpError(e);
            }
        });
    }
}
