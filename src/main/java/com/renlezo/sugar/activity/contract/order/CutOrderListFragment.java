/*
 * Shows a paged, pull-to-refresh list of cut tickets filtered by month or cut date and by entry
 * status. Each of the three filter tabs stores its current choice in its TextView's tag, and
 * loadDatas reads those tags back to build the query, so the tags are the shared filter state. A
 * filter change, each return to visibility and each operation reported by the adapter call
 * onRefresh from the base list class. Responses for page 1 replace the adapter contents, and later
 * pages append to it.
 */
package com.renlezo.sugar.activity.contract.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.WheelPicker;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListFragment;
import com.renlezo.sugar.adapter.CutOrderAdapter;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.HashMap;

public class CutOrderListFragment extends BaseListFragment {

  @BindView(R.id.layout_tab_container)
  View tabView;
  @BindView(R.id.tv_filter_item0)
  TextView tvFilterItem0;
  @BindView(R.id.tv_filter_item1)
  TextView tvFilterItem1;
  @BindView(R.id.tv_filter_item2)
  TextView tvFilterItem2;

  private CutOrderAdapter mAdapter;

  public static CutOrderListFragment getInstance() {
    return new CutOrderListFragment();
  }

  @Override
  protected int getInflaterId() {
    return R.layout.fragment_three_tab_refresh_recycler_view;
  }

  @Override
  protected void initView() {
    super.initView();

    // Farmer-role users get no filter tabs at all, so their list is always loaded with the default
    // filters.
    tabView.setVisibility(UserService.isFarmerRole() ? View.GONE : View.VISIBLE);
    tvFilterItem0.setText("全部");
    tvFilterItem1.setText("砍蔗日期");
    // The status tab's tag must hold a KeyValueBean before the first load, because loadDatas casts
    // and reads it without a null check. Index 0 of the status list is the default.
    tvFilterItem2.setTag(TransportService.cutOrderSearchStatus.get(0));
    tvFilterItem2.setText(TransportService.cutOrderSearchStatus.get(0).getKey());
  }

  @Override
  protected boolean showDivider() {
    return false;
  }

  @Override
  protected void onVisibleToUser() {
    super.onVisibleToUser();

    // Every time the fragment is shown, the list is fetched again.
    onRefresh();
  }

  @OnClick({R.id.layout_filter_item0, R.id.layout_filter_item1,
    R.id.layout_filter_item2})
  public void onBtnClick(View view) {
    if (XClickUtil.isFastDoubleClick(view)) return;

    switch (view.getId()) {
      case R.id.layout_filter_item0:
        // Choosing a month clears any chosen date, and choosing a date below clears the month, so
        // at most one time filter is set. The picker opens on the current tag value, or on an
        // empty string when none is set.
        WheelPicker.showMonthPicker(mActivity, "查询年月", month -> {
          tvFilterItem0.setText(month);
          tvFilterItem0.setTag(month);
          tvFilterItem1.setText("砍蔗日期");
          tvFilterItem1.setTag(null);

          onRefresh();
        }, StringUtils.isNotNull(tvFilterItem0.getTag()) ? tvFilterItem0.getTag().toString() : "");
        break;
      case R.id.layout_filter_item1:
        WheelPicker.showDatePicker(mActivity, "砍蔗日期", date -> {
          tvFilterItem0.setText("全部");
          tvFilterItem0.setTag(null);
          tvFilterItem1.setText(date);
          tvFilterItem1.setTag(date);

          onRefresh();
        }, StringUtils.isNotNull(tvFilterItem1.getTag()) ? tvFilterItem1.getTag().toString() : "");
        break;
      case R.id.layout_filter_item2:
        // The arrow points up while the drop-down is open. The dismiss listener resets it whether
        // or not a value was picked.
        tvFilterItem2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_up, 0);
        new SortPicker.Builder(mActivity)
          .setDatas(TransportService.cutOrderSearchStatus)
          .setSelectedValue((KeyValueBean) tvFilterItem2.getTag())
          .setMarginTop(tabView.getHeight() + DeviceInfo.getActionBarHeight(mActivity) + getResources().getDimensionPixelSize(R.dimen.tab_head_height))
          .setOnSortPickListener(keyValue -> {
            tvFilterItem2.setTag(keyValue);
            tvFilterItem2.setText(keyValue.getKey());

            onRefresh();
          })
          .setOnDismissListener(() -> tvFilterItem2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_down, 0))
          .showAsDropDown(tabView);
        break;
      default:
        break;
    }
  }

  @Override
  protected RecyclerView.Adapter getAdapter() {
    if (mAdapter == null) {
      mAdapter = new CutOrderAdapter();
      // The adapter is created once and reused. Its operation callback refreshes the list.
      mAdapter.setOnCutOrderOperateListener(() -> onRefresh());
    }
    return mAdapter;
  }

  @Override
  protected void loadDatas() {
    HashMap<String, Object> paramsMap = new HashMap<>();
    // a selected date overrides a selected month
    String time = "";
    if (StringUtils.isNotNull(tvFilterItem0.getTag())) {
      time = tvFilterItem0.getTag().toString();
    }
    if (StringUtils.isNotNull(tvFilterItem1.getTag())) {
      time = tvFilterItem1.getTag().toString();
    }
    if (StringUtils.isNotEmpty(time)) {
      paramsMap.put("time", time);
    }
    KeyValueBean keyValue = (KeyValueBean) tvFilterItem2.getTag();
    // The status value is cast to Integer, so each entry's value must be one. Values of 0 or below
    // leave enterStatus out of the request.
    if ((Integer) keyValue.getValue() > 0) {
      paramsMap.put("enterStatus", keyValue.getValue());
    }
    // page comes from the base list class, and 20 rows are requested per page.
    paramsMap.put("pageNum", page);
    paramsMap.put("pageSize", 20);

    HttpUtil.get("https://203.0.113.10:28687/", "purchase/cutTicket/queryCutTickList", paramsMap, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<CutTicket>>>() {
      @Override
      public void onOk(HttpResult<HttpPageListResult<CutTicket>> result) {
        mRefreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
          HttpPageListResult<CutTicket> pageData = result.getData();
          // Page 1 replaces the adapter contents, so a refresh discards earlier pages. Later pages
          // are appended.
          if (page == 1) {
            mAdapter.setNewInstance(pageData.getRecords());
          } else {
            mAdapter.addData(pageData.getRecords());
          }
          // More pages remain while the current page differs from the page count. Current 2 of 3
          // gives true; current 3 of 3 gives false.
          boolean hasMore = pageData.getCurrent() != pageData.getPages();
          mRecyclerView.loadMoreFinish(StringUtils.isEmpty(pageData.getRecords()), hasMore);
        } else {
          ((BaseAppActivity) CutOrderListFragment.this.mActivity).handleHttpResp(result);
        }
      }

      @Override
      public void onFail(Throwable e) {
        if (mRefreshLayout != null) {
          mRefreshLayout.setRefreshing(false);
        }
        ((BaseAppActivity) CutOrderListFragment.this.mActivity).handleHttpError(e);
      }
    });
  }

}
