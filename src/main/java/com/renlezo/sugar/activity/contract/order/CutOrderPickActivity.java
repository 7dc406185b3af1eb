/*
 * Shows a searchable, paged list of cut tickets for one contract and lets the user tick several of
 * them, returning the chosen codes to the caller. open() passes the contract number and any codes
 * already chosen as one comma-separated extra, and getAdapter() seeds the adapter's selection list
 * from that extra. loadDatas() fetches a page filtered by the keyword box and the contract, while
 * onItemClick() toggles membership in the same selection list. onBtnClick() joins that list back
 * into a comma-separated string and finishes with RESULT_OK, so the result uses the same format as
 * the input extra.
 */
package com.renlezo.sugar.activity.contract.order;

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
import com.renlezo.sugar.adapter.CutOrderPickAdapter;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CutOrderPickActivity extends BaseListActivity implements OnItemClickListener {

    /**
     * The extra key is "cutOrderNos" although the argument is named cutTicketCodes; getAdapter()
     * and onBtnClick() read and write that same key, so all three must change together.
     */
    public static void open(BaseAppActivity activity, String contractNo, String cutTicketCodes) {
        Intent intent = new Intent(activity, CutOrderPickActivity.class);
        intent.putExtra("contractNo", contractNo);
        intent.putExtra("cutOrderNos", cutTicketCodes);
        activity.forward(intent, 0x188);
    }

    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;

    @Override
    protected void initNaviHeadView() {
        // Paints the root view white and sets the labels of the bottom confirm button and the
        // right-hand header button.
        ViewFindUtils.find(this, R.id.layout_root_view).setBackgroundColor(getResources().getColor(R.color.white));
        this.addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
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
        etKeyword.setHint("请输入砍票单号查询");
        // Only the keyboard's search action is handled and consumed; returning false for any other
        // action leaves Android's default handling in place.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etKeyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard through the window token of the focused view before the
                // search starts.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showDialog();
                onRefresh();
                return true;
            }
            return false;
        });
        // Loads the first page as soon as the screen is created, with an empty keyword unless one
        // was typed.
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    /**
     * Only assigned inside getAdapter(); onBtnClick, loadDatas and onItemClick all dereference it,
     * so getAdapter() must have run before any of them.
     */
    private CutOrderPickAdapter mAdapter;

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View view) {
        // Ignores rapid repeat taps so the result is not set twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        if (view.getId() == R.id.tv_bottom_btn) {
            List<String> selectIds = this.mAdapter.getSelectedCutOrderNoList();
            if (StringUtils.isEmpty(selectIds)) {
                toasty("请选择砍票单");
                return;
            }
            // Builds "A,B," from the selection ["A","B"]; removeEnd then strips the trailing comma
            // to give "A,B".
            StringBuilder sb = new StringBuilder();
            for (String id : selectIds) {
                sb.append(id);
                sb.append(",");
            }
            Intent intent = new Intent();
            intent.putExtra("cutOrderNos", StringUtils.removeEnd(sb.toString(), ","));
            this.setResult(RESULT_OK, intent);
            goBack();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new CutOrderPickAdapter();
            mAdapter.setOnItemClickListener(this);
            String cutOrderNos = getIntentString("cutOrderNos");
            // A null or empty extra leaves the selection empty; otherwise "A,B" is split into
            // ["A","B"] and added, so those tickets show as ticked on first load.
            if (cutOrderNos != null && !cutOrderNos.isEmpty()) {
                mAdapter.getSelectedCutOrderNoList().addAll(Arrays.asList(cutOrderNos.split(",")));
            }
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("cutTicketCode", etKeyword.getText().toString());
        params.put("contractCode", getIntentString("contractNo"));
        // page comes from the base list class; 20 rows are requested per page.
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.1:28687/", "purchase/cutTicket/queryCutTickList", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<CutTicket>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<CutTicket>> resp) {
                        closeDialog();
                        mRefreshLayout.setRefreshing(false);
                        if (resp.isSuccess()) {
                            HttpPageListResult<CutTicket> result = resp.getData();
                            // Page 1 replaces the list, which happens on refresh or a new search;
                            // later pages are appended.
                            if (page == 1) {
                                mAdapter.setNewInstance(result.getRecords());
                            } else {
                                mAdapter.addData(result.getRecords());
                            }
                            // More pages remain while the current page differs from the page
                            // count, e.g. current 2 of 5 gives true and 5 of 5 gives false.
                            boolean hasMore = result.getCurrent() != result.getPages();
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getRecords()), hasMore);
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(resp);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                        ((BaseAppActivity) mActivity).handleHttpError(e);
                    }
                });
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CutTicket item = mAdapter.getItem(position);
        if (mAdapter.getSelectedCutOrderNoList().contains(item.getCutTicketCode())) {
            mAdapter.getSelectedCutOrderNoList().remove(item.getCutTicketCode());
        } else {
            mAdapter.getSelectedCutOrderNoList().add(item.getCutTicketCode());
        }
        mAdapter.notifyDataSetChanged();
    }
}
