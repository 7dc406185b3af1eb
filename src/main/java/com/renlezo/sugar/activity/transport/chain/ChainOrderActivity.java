/*
 * Lists chain transport orders page by page inside the shared logistics screen, supplying three
 * tab buttons, a lazily created adapter and the endpoint path. loadDatas asks the path returned by
 * getMethod for the page held in the inherited page field, 20 records at a time. The first page
 * replaces the adapter contents and later pages are appended, then the list is told whether more
 * pages remain.
 */
package com.renlezo.sugar.activity.transport.chain;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.transport.BaseLogisticsActivity;
import com.renlezo.sugar.adapter.ChainOrderAdapter;
import com.renlezo.sugar.bean.transport.ChainOrder;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChainOrderActivity extends BaseLogisticsActivity {

  private ChainOrderAdapter mAdapter;

  @Override
  protected List<KeyValueBean> getTabBtns() {
    // Only the second and third tabs carry a target activity; the first is built with the
    // constructor that takes none.
    List<KeyValueBean> list = new ArrayList<>(3);
    list.add(new KeyValueBean(R.mipmap.ico_wl_ydgl, "运单管理", null));
    list.add(
        new KeyValueBean(R.mipmap.ico_wl_clgl, "车辆管理", null, ChainTruckListActivity.class));
    list.add(
        new KeyValueBean(R.mipmap.ico_wl_htgl, "结算管理", null, ChainSettlementActivity.class));
    return list;
  }

  @Override
  protected RecyclerView.Adapter getAdapter() {
    // Created once and then reused. The callback in loadDatas reads mAdapter directly, so it
    // relies on getAdapter having been called before the first response arrives.
    if (mAdapter == null) {
      mAdapter = new ChainOrderAdapter();
    }
    return mAdapter;
  }

  @Override
  protected void loadDatas() {
    HashMap<String, Object> params = new HashMap<>();
    // page comes from the base class, which is expected to reset it to 1 on refresh and advance it
    // on load-more.
    params.put("pageNum", page);
    params.put("pageSize", 20);

    HttpUtil.get("https://203.0.113.10:65006/", getMethod(), params,
        new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ChainOrder>>>() {
          @Override
          public void onOk(HttpResult<HttpPageListResult<ChainOrder>> result) {
            // The refresh spinner is stopped before the result is checked, so it stops for a
            // successful response and for a failed one alike.
            mRefreshLayout.setRefreshing(false);
            if (result.isSuccess()) {
              HttpPageListResult<ChainOrder> data = result.getData();
              // Page 1 replaces the list so a pull-to-refresh drops stale rows, and any later page
              // appends to it.
              if (page == 1) {
                mAdapter.setNewInstance(data.getRecords());
              } else {
                mAdapter.addData(data.getRecords());
              }

              // This is the last page when the current page number equals the page count. For
              // example, page 3 of 3 turns off further loading, while page 2 of 3 keeps it on.
              boolean isLastPage = data.getCurrent() == data.getPages();
              mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getRecords()), !isLastPage);
            } else {
              ((BaseAppActivity) mActivity).handleHttpResp(result);
            }
          }

          @Override
          public void onFail(Throwable e) {
            // A transport failure also ends the spinner before the error is handed to the
            // activity.
            mRefreshLayout.setRefreshing(false);
            ((BaseAppActivity) mActivity).handleHttpError(e);
          }
        });
  }

  @Override
  protected String getMethod() {
    return "supply/supplyTransportation/getPageListApp";
  }

}
