/*
 * Lets the user pick one or more settlement statements of a contract from a paged, searchable
 * list, and returns the chosen numbers to the caller as one comma-joined string. open passes the
 * contract id and any numbers already chosen. getAdapter copies those numbers into the adapter's
 * selection list. onItemClick toggles entries in that same list, and the bottom button reads it. A
 * search from the keyboard or from the right navigation button shows the loading dialog and calls
 * onRefresh. loadDatas builds each page request from the current keyword, contract id and page,
 * and closes the dialog on success or failure.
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
import com.renlezo.sugar.adapter.SettlementOrderPickAdapter;
import com.renlezo.sugar.bean.contract.Settlement;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 选择结算单
 *
 */
public class SettlementOrderPickActivity extends BaseListActivity implements OnItemClickListener {

    /**
     * Starts the picker for a result with request code 391. settlementNos is the comma-separated
     * list of numbers already picked, or null, and only getAdapter reads it back, to preselect
     * rows.
     */
    public static void open(BaseAppActivity activity, String contractId,
                            String settlementNos) {
        Intent aty = new Intent(activity, SettlementOrderPickActivity.class);
        aty.putExtra("contractId", contractId);
        aty.putExtra("settlementNos", settlementNos);
        activity.forward(aty, 391);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    @Override
    protected void initNaviHeadView() {
        // Gives the root of the shared search layout a white background, then labels its bottom
        // button and right navigation button for this screen.
        ViewFindUtils.find(this, R.id.layout_root_view)
                .setBackgroundColor(getResources().getColor(R.color.white));
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "搜索");
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    /**
     * Keeps the base handling of the right button, then reloads with the typed keyword; the dialog
     * shown here is closed by loadDatas's callback on either outcome.
     */
    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        showDialog();
        onRefresh();
    }

    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etKeyword.setHint("请输入结算单编号查询");
        // The keyboard's search key hides the soft keyboard and runs the same reload as the
        // navigation button. Returning true consumes that action; any other action returns false
        // and is left to default handling.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager)
                        etKeyword.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                showDialog();
                onRefresh();
                return true;
            }
            return false;
        });

        // First load once the views are bound, filtered by contract and by whatever the keyword
        // field holds.
        onRefresh();
    }


    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {

        // Ignores rapid repeat taps that XClickUtil reports.
        if (XClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                List<String> datas = mAdapter.getSelectedSettlementNoList();
                // With nothing selected the screen stays open and only shows a prompt.
                if (StringUtils.isEmpty(datas)) {
                    toasty("请选择结算单");
                    break;
                }

                // Joins the selection in list order, then strips the last comma: [A, B] builds
                // "A,B," and returns "A,B". The result key settlementOrderNos differs from the
                // settlementNos key used on input.
                StringBuilder builder = new StringBuilder();
                for (String item : datas) {
                    builder.append(item).append(",");
                }

                Intent intent = new Intent();
                intent.putExtra("settlementOrderNos", StringUtils.removeEnd(builder.toString(), ","));
                // The caller checks RESULT_OK before reading the extra.
                setResult(RESULT_OK, intent);
                goBack();
                break;
        }
    }

    /**
     * Created lazily in getAdapter. Its selected-number list holds the current picks, and
     * loadDatas replaces or appends rows without touching that list, so picks survive searches and
     * paging.
     */
    private SettlementOrderPickAdapter mAdapter;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is built only once, so the preselection from the intent is applied a single
        // time. Empty pieces and repeats are skipped: "A,,A,B" preselects A and B.
        if (mAdapter == null) {
            mAdapter = new SettlementOrderPickAdapter();
            mAdapter.setOnItemClickListener(this);
            String settlementNos = getIntentString("settlementNos");
            if (settlementNos != null) {
                for (String no : settlementNos.split(",")) {
                    if (!no.isEmpty() && !mAdapter.getSelectedSettlementNoList().contains(no)) {
                        mAdapter.getSelectedSettlementNoList().add(no);
                    }
                }
            }
        }
        return mAdapter;
    }


    @Override
    protected void loadDatas() {
        // One page of up to 20 statements, filtered by the typed statement number and the contract
        // from the intent; page is held by the base list class.
        HashMap<String, Object> params = new HashMap<>();
        params.put("statementNo", etKeyword.getText().toString());
        params.put("contractId", getIntentString("contractId"));
        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:28687/", "purchase/statement/getListByContractId", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Settlement>>>() {

            @Override
            public void onOk(HttpResult<HttpPageListResult<Settlement>> res) {
                // Both callbacks close the dialog and stop the refresh spinner before anything
                // else.
                closeDialog();
                mRefreshLayout.setRefreshing(false);
                if (res.isSuccess()) {
                    HttpPageListResult<Settlement> data = res.getData();
                    // Page 1 replaces the rows; later pages append to them.
                    if (page == 1) {
                        mAdapter.setNewInstance(data.getRecords());
                    } else {
                        mAdapter.addData(data.getRecords());
                    }
                    // More pages remain while the current page index differs from the page count:
                    // current 2 of 5 gives true, 5 of 5 gives false.
                    boolean hasMore = data.getCurrent() != data.getPages();
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(data.getRecords()), hasMore);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(res);
                }
            }

            @Override
            public void onFail(Throwable t) {
                closeDialog();
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                ((BaseAppActivity) mActivity).handleHttpError(t);
            }
        });
    }

    /**
     * Toggles the tapped row's statement number in the shared selection list, then redraws all
     * rows so each can show its new selected state.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Settlement order = mAdapter.getItem(position);
        if (mAdapter.getSelectedSettlementNoList().contains(order.getStatementNo())) {
            mAdapter.getSelectedSettlementNoList().remove(order.getStatementNo());
        } else {
            mAdapter.getSelectedSettlementNoList().add(order.getStatementNo());
        }
        mAdapter.notifyDataSetChanged();
    }


}
