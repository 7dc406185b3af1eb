/*
 * Lets the user pick land parcels for a contract from a paged, searchable list of one farmer's
 * parcels and returns the picks as a JSON string. open passes the farmer id and any earlier picks
 * as JSON in "farmerId" and "lands". getAdapter turns those picks into the adapter's checked list,
 * and each loadDatas response merges its page of records with that list. When no picks, or an
 * empty array, were passed, every loaded record is checked by default. Price and remark edits come
 * back through onActivityResult and are written to both the checked copy and the shown row.
 * onBtnClick serialises the checked list back under "lands".
 */
package com.renlezo.sugar.activity.contract.edit;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.ContractLandParcelAdapter;
import com.renlezo.sugar.bean.contract.LandParcel;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同地块选择
 */
public class ContractLandPickActivity extends BaseListActivity implements OnItemChildClickListener {


    /**
     * Its text is sent as the parcelCode filter on every page request.
     */
    @BindView(R.id.et_navi_search_content) EditText etKeyword;

    /**
     * Created lazily in getAdapter. It holds both the shown records and the separate list of
     * checked parcels.
     */
    private ContractLandParcelAdapter mAdapter;


    public static void open(BaseAppActivity activity, long farmerId, JSONArray checkedLands) {
        Intent intent = new Intent(activity, ContractLandPickActivity.class);
        intent.putExtra("farmerId", farmerId);
        // A null list is simply not sent. Without "lands", every parcel that loads counts as
        // picked.
        if (StringUtils.isNotNull(checkedLands)) {
            intent.putExtra("lands", JSON.toJSONString(checkedLands));
        }
        activity.forward(intent, 0x72);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "完成");
        etKeyword.setHint("请输入地块信息查询");
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard search action hides the keyboard, shows the dialog and reruns the query
        // with the current keyword through onRefresh.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etKeyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //隐藏软键盘
                showDialog();
                onRefresh();
                return true;
            }
            return false;
        });

        // First load, run with whatever the search box holds, which is normally empty.
        onRefresh();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Built only on the first call, so the checked list is restored from the extra once and
        // later calls keep the user's changes.
        if (mAdapter == null) {
            mAdapter = new ContractLandParcelAdapter();
            mAdapter.setCheckMode(true);
            mAdapter.setOnItemChildClickListener(this);

            // Each restored pick reads the same four keys that onBtnClick writes. For example,
            // [{"id":7,"parcelCode":"A1","purchasePrice":"500","remark":""}] gives one checked
            // parcel with id 7 and price "500".
            if (StringUtils.isNotEmpty(getIntentString("lands"))) {
                List<LandParcel> list = new ArrayList<>();
                JSONArray array = JSON.parseArray(getIntentString("lands"));
                // The null check stops the loop if parsing yields no array.
                for (int i = 0; array != null && i < array.size(); i++) {
                    JSONObject land = array.getJSONObject(i);
                    list.add(new LandParcel(
                            land.getLongValue("id"),
                            land.getString("parcelCode"),
                            land.getString("purchasePrice"),
                            land.getString("remark")));
                }
                mAdapter.setCheckedLands(list);
            }
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        // pageNum comes from the base class counter, and pageSize is fixed at 20, so page 2 asks
        // for records 21 to 40.
        Map<String, Object> params = new HashMap<>(5);
        params.put("farmerId", getIntentLong("farmerId"));
        params.put("parcelCode", etKeyword.getText().toString());
        params.put("queryType", 1);
        params.put("pageNum", page);
        params.put("pageSize", 20);
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/parcel/queryParcelList", params,
                new ApiSubscriberCallBack<HttpResult<HttpPageListResult<LandParcel>>>() {
                    @Override
                    public void onOk(HttpResult<HttpPageListResult<LandParcel>> result) {
                        closeDialog();
                        // If the refresh layout is no longer bound, the response is ignored beyond
                        // closing the dialog.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.setRefreshing(false);
                        if (result.isSuccess()) {
                            // Page 1 replaces the list, which covers both a refresh and a new
                            // search. Later pages append.
                            if (page == 1) {
                                mAdapter.setNewInstance(result.getData().getRecords());
                            } else {
                                mAdapter.addData(result.getData().getRecords());
                            }

                            // Re-read from the extra on every page, so it holds the same value for
                            // the whole screen: true when "lands" is absent or an empty array.
                            boolean isFirst = true;
                            if (StringUtils.isNotEmpty(getIntentString("lands"))) {
                                isFirst = JSON.parseArray(getIntentString("lands")).isEmpty();
                            }

                            // In default-pick mode, each loaded record is added to the checked
                            // list unless a parcel with the same state is already in it. So after
                            // three pages, all parcels on those pages are checked, and unchecking
                            // one is undone if its page loads again.
                            if (isFirst) {
                                List<LandParcel> checkedLands = mAdapter.getCheckedLands();
                                if (StringUtils.isEmpty(checkedLands)) {
                                    checkedLands.addAll(mAdapter.getData());
                                } else {
                                    for (LandParcel item : mAdapter.getData()) {
                                        if (!mAdapter.isChecked(item)) {    // 如果不在已选中的列表中就添加
                                            checkedLands.add(item);
                                        }
                                    }
                                }
                                mAdapter.setCheckedLands(checkedLands);
                            }

                            // Shown rows take the price and remark of the checked parcel with the
                            // same id, so values the user entered survive a reload of fresh
                            // records. Each shown row scans the whole checked list.
                            if (StringUtils.isNotEmpty(mAdapter.getCheckedLands())) {   // 回显收购价和备注
                                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                    LandParcel item = mAdapter.getItem(i);
                                    LandParcel itemChecked = null;
                                    for (LandParcel checked : mAdapter.getCheckedLands()) {
                                        if (checked.getId() == item.getId()) {
                                            itemChecked = checked;
                                            break;
                                        }
                                    }
                                    if (itemChecked != null) {
                                        item.setPurchasePrice(itemChecked.getPurchasePrice());
                                        item.setRemark(itemChecked.getRemark());
                                    }
                                }
                            }

                            // Passes whether this page came back empty and whether current differs
                            // from pages. For example, current 2 of 3 passes true and current 3 of
                            // 3 passes false.
                            mRecyclerView.loadMoreFinish(StringUtils.isEmpty(result.getData().getRecords()),
                                    result.getData().getCurrent() != result.getData().getPages());
                        } else {
                            ((BaseAppActivity) mActivity).handleHttpResp(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // Stops the refresh indicator only if the layout is still bound, then
                        // hands the error to the shared handler.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        ((BaseAppActivity) mActivity).handleHttpError(throwable);
                    }
                });
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onBtnClick(View v) {
        if (XClickUtil.isFastDoubleClick(v)) return;

        if (v.getId() == R.id.tv_bottom_btn) {
            // The checked list is what gets returned, not the shown rows, so checked parcels
            // filtered out by a search are still included.
            List<LandParcel> checkedList = mAdapter.getCheckedLands();
            if (StringUtils.isEmpty(checkedList)) {
                toasty("请选择地块");
                return;
            }
            JSONArray array = new JSONArray();
            for (LandParcel checked : checkedList) {
                JSONObject land = new JSONObject();
                land.put("id", checked.getId());
                land.put("parcelCode", checked.getParcelCode());
                // Price and remark are written as stored, null included, and restored from the
                // same keys when the screen is reopened.
                land.put("purchasePrice", checked.getPurchasePrice());
                land.put("remark", checked.getRemark());
                array.add(land);
            }

            Intent intent = new Intent();
            intent.putExtra("lands", JSON.toJSONString(array));
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) return;

        final LandParcel item = mAdapter.getItem(position);
        // Only the purchase price cell opens the editor. Other child clicks do nothing here.
        if (view.getId() == R.id.tv_land_purchase_price) {
            LandPurchasePriceEditActivity.open(this, item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x12c is the code matched for the price editor's result, which carries the edited
        // LandParcel under "data".
        if (requestCode == 0x12c && resultCode == RESULT_OK) {
            LandParcel updateItem = (LandParcel) data.getSerializableExtra("data");
            // The checked copy is updated first because it is what onBtnClick returns. A parcel
            // that is not checked only changes in its shown row.
            for (LandParcel checked : mAdapter.getCheckedLands()) {
                if (checked.getId() == updateItem.getId()) {
                    checked.setPurchasePrice(updateItem.getPurchasePrice());
                    checked.setRemark(updateItem.getRemark());
                    break;
                }
            }
            // Rows are matched by id, not by reference. The whole list is redrawn once the row is
            // found.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                LandParcel item = mAdapter.getItem(i);
                if (item.getId() == updateItem.getId()) {
                    item.setPurchasePrice(updateItem.getPurchasePrice());
                    item.setRemark(updateItem.getRemark());
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
