/*
 * Lets the user pick contracts from a paged, searchable server list and hands the picked
 * contracts' fields back to the caller as comma-joined strings. The caller starts it through open,
 * which passes a multiple flag that decides whether more than one row may be checked. loadDatas
 * fills the adapter page by page. Row clicks toggle ids in the adapter's selected-id list while
 * mSelectedBeans keeps the matching beans, and the bottom button reads both to build the result
 * intent. mSelectedBeans is never cleared on reload, so beans picked before a new search are still
 * there when the result is built.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.ContractPickAdapter;
import com.renlezo.sugar.bean.contract.ContractBean;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContractPickActivity extends BaseListActivity implements OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;

    private static final String EXTRA_PARAM_KEY_IDS = "contractIds";
    private static final String EXTRA_PARAM_KEY_MULTIPLE = "multiple";
    private ContractPickAdapter mAdapter;
    /**
     * Holds the beans of the adapter's selected ids, keyed by id in click order, and onItemClick
     * always updates it together with that id list. onBtnClick falls back to these beans for
     * selected ids whose rows the current list no longer holds.
     */
    private final Map<Long, ContractBean> mSelectedBeans = new LinkedHashMap<>();

    /**
     * Starts the picker through the caller's forward with request code 390. It passes ids under
     * the contractIds extra, plus the multiple flag that onItemClick and onBtnClick read.
     */
    public static void open(BaseAppActivity mActivity, String ids, boolean multiple) {
        Intent intent = new Intent(mActivity, ContractPickActivity.class);
        intent.putExtra(EXTRA_PARAM_KEY_IDS, ids);
        intent.putExtra(EXTRA_PARAM_KEY_MULTIPLE, multiple);
        mActivity.forward(intent, 390);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    @Override
    protected void initNaviHeadView() {
        // Paints the root view white and labels the bottom and right navigation buttons. The right
        // button runs a search through onNaviRightClick.
        ViewFindUtils.find(this, R.id.layout_root_view).setBackgroundColor(getResources().getColor(R.color.white));
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "搜索");
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        // Search button: it shows the progress dialog, which both loadDatas callbacks close, then
        // reloads with the current keyword.
        showDialog();
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etKeyword.setHint("请输入合同编号或乙方手机号");
        // The keyboard's search action hides the soft keyboard and then does what the search
        // button does. Returning true consumes that action, while any other action returns false
        // and keeps its default handling.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etKeyword.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showDialog();
                onRefresh();
                return true;
            }
            return false;
        });
        // The first load runs with an empty box, so the request carries no keyword parameter.
        onRefresh();
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View view) {
        // A rapid second tap is ignored, so the result is not built and returned twice.
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_bottom_btn:
                List<Long> selectedIdList = mAdapter.getSelectedContractIdList();
                // With nothing selected, a prompt is shown and the screen stays open.
                if (StringUtils.isEmpty(selectedIdList)) {
                    toasty("请选择合同");
                    return;
                }
                // In single mode exactly one id must be selected. onItemClick already clears
                // earlier picks in that mode, so this is a second check on the same rule.
                if (!getIntentBoolean(EXTRA_PARAM_KEY_MULTIPLE)) {
                    if (selectedIdList.size() != 1) {
                        toasty("只能选择一条合同");
                        return;
                    }
                }
                StringBuilder ids = new StringBuilder();
                StringBuilder nos = new StringBuilder();
                StringBuilder jiaNames = new StringBuilder();
                StringBuilder jiaPhones = new StringBuilder();
                StringBuilder yiNames = new StringBuilder();
                StringBuilder yiPhones = new StringBuilder();
                StringBuilder hamlets = new StringBuilder();
                // Rows in the loaded adapter data are walked in list order, followed by selected
                // rows that the current list no longer shows.
                Map<Long, ContractBean> candidates = new LinkedHashMap<>();
                for (ContractBean bean : mAdapter.getData()) {
                    candidates.put(bean.getId(), bean);
                }
                for (ContractBean bean : mSelectedBeans.values()) {
                    if (!candidates.containsKey(bean.getId())) {
                        candidates.put(bean.getId(), bean);
                    }
                }
                // Each selected bean adds one entry to every list except the two phone lists,
                // which skip empty phones. Those lists can therefore be shorter, and their
                // positions need not match the ids. Example: ids 5 and 9 are selected and only 5
                // has a party A phone "p"; contractIds is "5,9" while contractJiaPhones is "p".
                for (ContractBean bean : candidates.values()) {
                    if (selectedIdList.contains(bean.getId())) {
                        ids.append(bean.getId()).append(",");
                        nos.append(bean.getContractNo()).append(",");
                        jiaNames.append(bean.getPartyAName()).append(",");
                        if (StringUtils.isNotEmpty(bean.getPartyALegalManPhone())) {
                            jiaPhones.append(bean.getPartyALegalManPhone()).append(",");
                        }
                        yiNames.append(bean.getPartyBName()).append(",");
                        if (StringUtils.isNotEmpty(bean.getPartyBLegalManPhone())) {
                            yiPhones.append(bean.getPartyBLegalManPhone()).append(",");
                        }
                        hamlets.append(bean.getHamlet()).append(",");
                    }
                }
                Intent intent = new Intent();
                // removeEnd strips the single trailing comma each append leaves, and an empty
                // builder gives an empty string.
                intent.putExtra("contractIds", StringUtils.removeEnd(ids.toString(), ","));
                intent.putExtra("contractNos", StringUtils.removeEnd(nos.toString(), ","));
                intent.putExtra("contractJias", StringUtils.removeEnd(jiaNames.toString(), ","));
                intent.putExtra("contractJiaPhones", StringUtils.removeEnd(jiaPhones.toString(), ","));
                intent.putExtra("contractYis", StringUtils.removeEnd(yiNames.toString(), ","));
                intent.putExtra("contractYiPhones", StringUtils.removeEnd(yiPhones.toString(), ","));
                intent.putExtra("hamlets", StringUtils.removeEnd(hamlets.toString(), ","));
                setResult(RESULT_OK, intent);
                goBack();
                break;
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is created on first request and reused afterwards, so the click listeners
        // are registered once.
        if (mAdapter == null) {
            mAdapter = new ContractPickAdapter();
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // tabType is always 2, keyword is sent only when the box is not empty, and paging uses the
        // current page with a page size of 20.
        Map<String, Object> params = new HashMap<>(3);
        params.put("tabType", 2);
        if (!TextUtils.isEmpty(etKeyword.getText().toString())) {
            params.put("keyword", etKeyword.getText().toString());
        }
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/contract/list", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<ContractBean>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<ContractBean>> result) {
                closeDialog();
                mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    // Null data returns after the dialog and the refresh spinner are already
                    // stopped, leaving the list as it was.
                    if (StringUtils.isNull(result.getData())) {
                        return;
                    }
                    // Page 1 replaces the adapter data, and later pages append to it.
                    if (page == 1) {
                        mAdapter.setNewInstance(result.getData().getRecords());
                    } else {
                        mAdapter.addData(result.getData().getRecords());
                    }
                    // Another page is expected only when a full page came back. For example, 20
                    // rows means more may follow, while 13 rows or none ends loading; an empty
                    // page also marks the result as empty.
                    boolean isHasNextPage = (StringUtils.isNotEmpty(result.getData().getRecords()) && result.getData().getRecords().size() == 20);
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData().getRecords()), isHasNextPage);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                closeDialog();
                // Stops the dialog and spinner, then passes the error to the activity's shared
                // error handling.
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        ContractBean bean = mAdapter.getItem(position);
        // Clicking a selected row unselects it, and clicking an unselected row selects it. In
        // single mode, earlier picks are cleared first so only one row stays checked. The
        // adapter's id list and mSelectedBeans always change together.
        if (mAdapter.getSelectedContractIdList().contains(bean.getId())) {
            mAdapter.getSelectedContractIdList().remove(bean.getId());
            mSelectedBeans.remove(bean.getId());
        } else {
            if (!getIntentBoolean(EXTRA_PARAM_KEY_MULTIPLE)) {
                mAdapter.getSelectedContractIdList().clear();
                mSelectedBeans.clear();
            }
            mAdapter.getSelectedContractIdList().add(bean.getId());
            mSelectedBeans.put(bean.getId(), bean);
        }
        // A full redraw rebinds every row's checked state, including a row that was unchecked by
        // the single-mode clear.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        // Among a row's child views, only the detail button reacts; it opens the detail screen for
        // that row's bean.
        if (view.getId() == R.id.tv_contract_detail_btn) {
            ContractDetailShowActivity.open(this, mAdapter.getItem(position));
        }
    }
}
