/*
 * Lists a contract's weight tickets page by page, lets the user toggle tickets by code, and
 * returns the chosen codes as one comma-joined string. Callers start it through open with the
 * contract id and any codes already chosen. onCreate seeds the adapter's selected list from those
 * codes before the first load. The keyboard search action and the right header button both call
 * onRefresh, which reloads with whatever keyword is typed. The bottom button returns the selection
 * with RESULT_OK. Selection is held by code in the adapter, so it survives new pages and new
 * search results.
 */
package com.renlezo.sugar.activity.contract.order;

import android.app.Activity;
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
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.WeightOrderPickAdapter;
import com.renlezo.sugar.bean.contract.WeightOrder;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择磅单
 */
public class WeightOrderPickActivity extends BaseListActivity implements OnItemClickListener {

  @BindView(R.id.et_navi_search_content)
  EditText etKeyword;

  private WeightOrderPickAdapter mAdapter;

  /**
   * Starts the picker for a result under request code 394; weightOrderNos is the comma-separated
   * list of codes already chosen, or null for none.
   */
  public static void open(BaseAppActivity activity, String contractId, String weightOrderNos) {
    Intent intent = new Intent(activity, WeightOrderPickActivity.class);
    intent.putExtra("contractId", contractId);
    intent.putExtra("weightOrderNos", weightOrderNos);
    activity.forward(intent, 394);
  }

  @Override
  protected void initNaviHeadView() {
    // 这里替换成白色背景主题
    ViewFindUtils.find(this, R.id.layout_root_view).setBackgroundColor(getResources().getColor(R.color.white));
    addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
    addTextViewByIdAndStr(R.id.navi_right_txt_btn, "搜索");
  }

  @Override
  public void onNaviRightClick(View view) {
    super.onNaviRightClick(view);
    showDialog();
    onRefresh();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    etKeyword.setHint("请输入磅单编号查询");

    // Only the keyboard's search action is consumed; any other action returns false, so its
    // default handling still runs.
    etKeyword.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        InputMethodManager imm = (InputMethodManager) etKeyword.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        showDialog();
        onRefresh();
        return true;
      }
      return false;
    });
    // Codes chosen earlier start out selected.
    String weightOrderNos = getIntentString("weightOrderNos");
    if (weightOrderNos != null) {
      // getAdapter is called first because mAdapter is created lazily there and is still null at
      // this point.
      getAdapter();
      // Empty pieces and repeats are skipped, so "A1,,A1,B2" yields the selection [A1, B2].
      for (String code : weightOrderNos.split(",")) {
        if (!code.isEmpty() && !mAdapter.getSelectedWeightOrderNoList().contains(code)) {
          mAdapter.getSelectedWeightOrderNoList().add(code);
        }
      }
    }
    onRefresh();
  }

  @OnClick(R.id.tv_bottom_btn)
  public void onBtnClick(View view) {
    if (XClickUtil.isFastDoubleClick(view)) {
      return;
    }
    if (view.getId() == R.id.tv_bottom_btn) {
      // 选择完成
      List<String> codeList = mAdapter.getSelectedWeightOrderNoList();
      if (StringUtils.isEmpty(codeList)) {
        toasty("请选择磅单");
        return;
      }
      // Each code is followed by a comma, and removeEnd strips the last one: [A1, B2] becomes
      // "A1,B2", the same format open accepts.
      StringBuilder sb = new StringBuilder();
      for (String code : codeList) {
        sb.append(code).append(",");
      }
      Intent data = new Intent();
      data.putExtra("weightOrderNos", StringUtils.removeEnd(sb.toString(), ","));
      setResult(Activity.RESULT_OK, data);
      goBack();
    }
  }

  @Override
  protected boolean showDivider() {
    return false;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_search_list_bottom_btn;
  }

  @Override
  protected RecyclerView.Adapter getAdapter() {
    if (mAdapter == null) {
      mAdapter = new WeightOrderPickAdapter();
      mAdapter.setOnItemClickListener(this);
    }
    return mAdapter;
  }

  @Override
  protected void loadDatas() {
    Map<String, Object> params = new HashMap<>();
    // The keyword is read when the request is built, so every refresh and every next page uses the
    // text in the search box at that moment.
    params.put("keyword", etKeyword.getText().toString());
    params.put("contractId", getIntentString("contractId"));
    // page comes from the base list class. Page 1 replaces the adapter's data, and any later page
    // appends to it.
    params.put("pageNum", page);
    params.put("pageSize", 20);

    HttpUtil.get("https://203.0.113.10:65006/", "supply/supplyWeightTicket/getPageListApp", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<WeightOrder>>>() {
      @Override
      public void onOk(HttpResult<HttpPageListResult<WeightOrder>> t) {
        closeDialog();
        mRefreshLayout.setRefreshing(false);
        if (t.isSuccess()) {
          HttpPageListResult<WeightOrder> result = t.getData();
          if (page == 1) {
            mAdapter.setNewInstance(result.getRecords());
          } else {
            mAdapter.addData(result.getRecords());
          }
          // isLast compares the current page with the page total: on page 3 of 3 it is true, so
          // loadMoreFinish is told no more pages remain. Its first argument reports whether this
          // page came back empty.
          boolean isLast = result.getCurrent() == result.getPages();
          mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getRecords()), !isLast);
        } else {
          ((BaseAppActivity) mActivity).handleHttpResp(t);
        }
      }

      @Override
      public void onFail(Throwable e) {
        closeDialog();
        if (mRefreshLayout != null) {
          mRefreshLayout.setRefreshing(false);
        }
        ((BaseAppActivity) mActivity).handleHttpError(e);
      }
    });
  }

  @Override
  public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    if (XClickUtil.isFastDoubleClick(view)) {
      return;
    }
    WeightOrder app = mAdapter.getItem(position);
    // Selection is toggled by ticket code rather than by position, so it stays correct after
    // paging or a new search. The whole list is then redrawn so each row shows its selected state.
    if (mAdapter.getSelectedWeightOrderNoList().contains(app.getCode())) {
      mAdapter.getSelectedWeightOrderNoList().remove(app.getCode());
    } else {
      mAdapter.getSelectedWeightOrderNoList().add(app.getCode());
    }
    mAdapter.notifyDataSetChanged();
  }
}
