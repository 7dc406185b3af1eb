/*
 * Lets the user pick one or more waybills for a contract and hands their numbers back to the
 * caller as one comma-joined string. open passes the contract id and any numbers already chosen.
 * onCreate seeds the adapter's selected-number list from those numbers, so earlier picks show as
 * selected. loadDatas fetches pages of waybills filtered by contract and by the keyword box.
 * Tapping a row toggles its number in that shared list, and the bottom button joins the list and
 * finishes with RESULT_OK.
 */
package com.renlezo.sugar.activity.transport;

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
import com.renlezo.sugar.adapter.TransitOrderPickAdapter;
import com.renlezo.sugar.bean.transport.Waybill;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 物流单选择
 */
public class TransitOrderPickActivity extends BaseListActivity implements OnItemClickListener {


    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;

    /**
     * Created lazily by getAdapter; it owns the selected-number list that onCreate, onItemClick
     * and onBtnClick all read and change.
     */
    private TransitOrderPickAdapter mAdapter;

    /**
     * transitOrderNos is a comma-separated string such as "A1,B2", or null when nothing is chosen
     * yet; request code 393 is passed to forward along with the extras.
     */
    public static void open(BaseAppActivity mCtx, String contractId, String transitOrderNos) {
        Intent intent = new Intent(mCtx, TransitOrderPickActivity.class);
        intent.putExtra("contractId", contractId);
        intent.putExtra("transitOrderNos", transitOrderNos);
        mCtx.forward(intent, 393);
    }

    @Override
    protected void initNaviHeadView() {
        ViewFindUtils.find(this, R.id.layout_root_view).setBackgroundColor(getResources().getColor(R.color.white));
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "搜索");
    }

    /**
     * Shows the loading dialog, then calls onRefresh, so loadDatas reads whatever is in the
     * keyword box at that moment.
     */
    @Override
    public void onNaviRightClick(View v) {
        super.onNaviRightClick(v);

        showDialog();
        onRefresh();
    }


    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etKeyword.setHint("请输入运单编号查询");
        // Loads the waybill numbers the caller already chose, so they show checked.
        getAdapter();
        String selectedNos = getIntentString("transitOrderNos");
        if (selectedNos != null) {
            for (String no : selectedNos.split(",")) {
                if (!no.isEmpty() && !mAdapter.getSelectedOrderNoList().contains(no)) {
                    mAdapter.getSelectedOrderNoList().add(no);
                }
            }
        }
        // The keyboard's search action hides the keyboard and reloads with the current keyword;
        // returning true consumes that action, and any other action returns false so it is handled
        // as usual.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etKeyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(TransitOrderPickActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                showDialog();
                onRefresh();
                return true;
            }

            return false;
        });

        // First load, with the keyword box still empty.
        onRefresh();
    }

    @OnClick({
            R.id.tv_bottom_btn
    })
    public void onBtnClick(View v) {
        // Ignores a second tap that comes too soon after the first.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }

        if (v.getId() == R.id.tv_bottom_btn) {
            List<String> orders = mAdapter.getSelectedOrderNoList();
            // With nothing selected the user gets a toast and the screen stays open.
            if (StringUtils.isEmpty(orders)) {
                toasty("请选择运单");
                return;
            }


            // Each number gets a trailing comma and removeEnd strips the last one: [A1, B2]
            // becomes "A1,B2," and then "A1,B2".
            StringBuilder stringBuilder = new StringBuilder();
            for (String no : orders) {
                stringBuilder.append(no).append(",");
            }

            Intent intent = new Intent();
            intent.putExtra("transitOrderNos", StringUtils.removeEnd(stringBuilder.toString(), ","));
            setResult(Activity.RESULT_OK, intent);
            goBack();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Built once, so the click listener is also registered only once, however often getAdapter
        // is called.
        if (mAdapter == null) {
            mAdapter = new TransitOrderPickAdapter();
            mAdapter.setOnItemClickListener(this);
        }

        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        // The keyword goes in as the waybill number filter and may be an empty string; pageNum
        // comes from the inherited page counter, with 20 rows per page.
        params.put("waybillNumber", etKeyword.getText().toString());
        params.put("contractId", getIntentString("contractId"));

        params.put("pageNum", page);
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:28681/api/", "transportation/waybill/getWaybillBySugarcane", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<Waybill>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<Waybill>> result) {
                        // The dialog and the refresh spinner are cleared before the result is
                        // checked, so they stop on server errors as well.
                        closeDialog();
                        mRefreshLayout.setRefreshing(false);
                        if (result.isSuccess()) {
                            HttpPageListResult<Waybill> pageResult = result.getData();
                            // Page 1 replaces the whole list; any later page is appended to it.
                            if (TransitOrderPickActivity.this.page == 1) {
                                ((BaseQuickAdapter) getAdapter()).setNewInstance(pageResult.getRecords());
                            } else {
                                ((BaseQuickAdapter) getAdapter()).addData(pageResult.getRecords());
                            }

                            // Reports whether this page came back empty and whether more pages
                            // remain: current 2 of 3 pages gives true, 3 of 3 gives false.
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(pageResult.getRecords()), pageResult.getCurrent() != pageResult.getPages());
                        } else {
                            ((BaseAppActivity) TransitOrderPickActivity.this.mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        closeDialog();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) TransitOrderPickActivity.this.mActivity).handleHttpError(e);
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        // Selection is kept by waybill number, not by row position, so it survives searches and
        // reloads. notifyDataSetChanged rebinds every row against the updated list.
        Waybill order = mAdapter.getItem(position);

        if (mAdapter.getSelectedOrderNoList().contains(order.getWaybillNumber())) {
            mAdapter.getSelectedOrderNoList().remove(order.getWaybillNumber());
        } else {
            mAdapter.getSelectedOrderNoList().add(order.getWaybillNumber());
        }

        mAdapter.notifyDataSetChanged();
    }
}
