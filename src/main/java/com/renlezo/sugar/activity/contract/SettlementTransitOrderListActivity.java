/*
 * Shows the waybills of one settlement statement as a paged, pull-to-refresh list. open stores the
 * statement id in the launching Intent, and onCreate starts the first refresh. loadDatas reads
 * that id back and requests the page held in the inherited page counter, 20 rows at a time. Page 1
 * replaces the adapter's contents and later pages append to them. The truck type list is fetched
 * once, when the adapter is first built, and handed to the adapter.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.TransportOrderAdapter;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;

import java.util.HashMap;
import java.util.List;

public class SettlementTransitOrderListActivity extends BaseListActivity {

    private TransportOrderAdapter mAdapter;

    /**
     * The id travels as a long extra under "statementId", and loadDatas reads it back with
     * getIntentLong under the same key, so the two keys must stay identical.
     */
    public static void open(BaseActivity activity, long statementId) {
        Intent intent = new Intent(activity, SettlementTransitOrderListActivity.class);
        intent.putExtra("statementId", statementId);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "运单列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the first page as soon as the activity is created, through the base list class's
        // onRefresh.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is built lazily, so repeated calls return the same instance and the truck
        // type lookup starts only once; its callback passes the list to the adapter whenever it
        // arrives.
        if (mAdapter == null) {
            mAdapter = new TransportOrderAdapter();
            AppService.getTruckType(this, truckTypeList -> mAdapter.setTruckTypeList((List) truckTypeList));
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("statementId", getIntentLong("statementId"));
        params.put("pageNum", page);
        // The page size of 20 is also the row count checked below when the result is passed to
        // loadMoreFinish.
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.1:28681/api/", "transportation/waybill/getWaybillByStatement", params,
                new ApiSubscriberCallBack<HttpResult<List<Waybill>>>() {
                    @Override
                    public void onOk(HttpResult<List<Waybill>> httpResult) {
                        mRefreshLayout.setRefreshing(false);
                        // On a non-success result the adapter is left unchanged and the response
                        // goes to the base activity's handler.
                        if (httpResult.isSuccess()) {
                            // Page 1, a fresh load or a refresh, swaps in the new list; any later
                            // page is appended after the rows already shown.
                            if (page == 1) {
                                mAdapter.setNewInstance(httpResult.getData());
                            } else {
                                mAdapter.addData(httpResult.getData());
                            }

                            boolean isLastPage = false;
                            // The second loadMoreFinish argument is true only when this page came
                            // back full: 20 rows gives true, while 7 rows or an empty list gives
                            // false.
                            if (StringUtils.isNotEmpty(httpResult.getData()) && httpResult.getData().size() == 20) {
                                isLastPage = true;
                            }
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(httpResult.getData()), isLastPage);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(httpResult);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Stops the refresh spinner only if the layout exists, then lets the base
                        // activity report the error.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(e);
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
