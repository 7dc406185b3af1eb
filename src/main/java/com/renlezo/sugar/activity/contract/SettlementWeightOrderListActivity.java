/*
 * Shows the weigh tickets whose ids were passed in as a paged, pull-to-refresh list. open puts the
 * id string into the Intent, and onCreate starts the first refresh. loadDatas sends that string,
 * the logged-in user id and the current page number to the server, 20 rows per request. The reply
 * is a page object whose records replace the adapter's contents on page 1 and are appended on
 * later pages. Its current and total page counts decide whether more pages can be loaded.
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
import com.renlezo.sugar.adapter.WeightOrderAdapter;
import com.renlezo.sugar.bean.contract.WeightOrder;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

public class SettlementWeightOrderListActivity extends BaseListActivity {

    private WeightOrderAdapter mAdapter;

    /**
     * The ids are passed unchanged as one string under the extra key "weightTicketsIds". loadDatas
     * reads the same key and sends the value as the ids parameter, so both spellings must match.
     */
    public static void open(BaseActivity activity, String weightTicketIds) {
        Intent intent = new Intent(activity, SettlementWeightOrderListActivity.class);
        intent.putExtra("weightTicketsIds", weightTicketIds);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "磅单列表");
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
        // Created lazily and then reused, so the base list class and the response callbacks all
        // work on one adapter.
        if (mAdapter == null) {
            mAdapter = new WeightOrderAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        // The user id is read from the login manager at request time, so each page request carries
        // the user signed in at that moment.
        params.put("userId", LoginUserMgr.getInstance().getUserId());
        params.put("ids", getIntentString("weightTicketsIds"));
        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.1:65006/", "supply/supplyWeightTicket/getPageListApp", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<WeightOrder>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<WeightOrder>> httpResult) {
                        mRefreshLayout.setRefreshing(false);
                        // A failure reported by the server leaves the list as it is and goes to
                        // the base activity's response handler.
                        if (httpResult.isSuccess()) {
                            // The records sit inside a page wrapper rather than directly in the
                            // result data.
                            HttpPageListResult<WeightOrder> pageListResult = httpResult.getData();
                            if (page == 1) {
                                mAdapter.setNewInstance(pageListResult.getRecords());
                            } else {
                                mAdapter.addData(pageListResult.getRecords());
                            }


                            boolean isLastPage = false;
                            // The last page is reached when the reported current page equals the
                            // total page count: page 2 of 2 sets the flag, while page 1 of 3 does
                            // not.
                            if (pageListResult.getCurrent() == pageListResult.getPages()) {
                                isLastPage = true;
                            }
                            // The first argument tells whether the record list is empty; the
                            // negated flag makes the second one true while further pages remain.
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(pageListResult.getRecords()), !isLastPage);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(httpResult);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // Stops the refresh spinner only if the layout exists, then passes the
                        // exception to the base activity's error handler.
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
