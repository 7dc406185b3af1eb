/*
 * Lists labour market posts of one kind, chosen by the "type" extra, with a keyword box, a
 * two-level category filter and a sort picker. A filter change, a keyboard search, a RESULT_OK
 * return for request 300 or a pending needRefresh on resume each call onRefresh. loadDatas builds
 * the query from the filter views. Those TextViews hold the state in their tags: the chosen
 * category ids and the sort entry. The tags must be set in onCreate before the first load. Results
 * come back in pages, and the page number decides whether they replace or extend the adapter's
 * rows.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.LabourListAdapter;
import com.renlezo.sugar.bean.LabourMarket;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.LabourService;
import com.renlezo.sugar.widgets.LaborCategoryPicker;
import com.renlezo.sugar.widgets.SortPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabourSearchActivity extends BaseListActivity implements OnItemClickListener {

    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;
    @BindView(R.id.navi_bg_layout)
    View naviBgLayout;
    @BindView(R.id.tv_labour_filter_category)
    TextView tvFilterType;
    @BindView(R.id.tv_labour_filter_sort)
    TextView tvFilterSort;

    private LabourListAdapter mAdapter;
    /**
     * Category entries for this screen: an all-categories entry with value 0, then the shared
     * LabourService list; only its first entry seeds the filter label.
     */
    private List<KeyValueBean> labourTypes = new ArrayList<>();
    /**
     * When true, the next onResume clears it and reloads the list once.
     */
    private boolean needRefresh;


    /**
     * The type goes in the "type" extra: loadDatas sends it as labourType, and onCreate picks the
     * hint wording from it, one for 2 and the other for any other value.
     */
    public static void open(BaseAppActivity activity, int type) {

        Intent intent = new Intent(activity, LabourSearchActivity.class);
        intent.putExtra("type", type);
        activity.forward(intent);
    }

    @Override
    protected void initNaviHeadView() {
        ViewFindUtils.find(this, R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        // The header gets a white background and a right text button, whose taps land in
        // onNaviRightClick.
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "发布");
    }

    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        forwardNeedLogin(LabourAddActivity.class);
    }

    @Override
    protected boolean showDivider() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_labour_search_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLocationPermission();

        // Putting the all-categories entry first makes index 0 the default shown before any pick.
        labourTypes.add(0, new KeyValueBean("所有类别", 0));
        labourTypes.addAll(LabourService.labourTypes);

        KeyValueBean firstLabourType = labourTypes.get(0);
        // Only the untagged slot gets the default; the view_tag slot stays null, so loadDatas
        // sends no classifyId until a category is picked.
        tvFilterType.setTag(firstLabourType);
        tvFilterType.setText(firstLabourType.getKey());
        // The sort tag must hold a KeyValueBean before the onRefresh below, because loadDatas
        // casts it and reads its value directly.
        tvFilterSort.setTag(LabourService.labourSorts.get(0));
        tvFilterSort.setText(LabourService.labourSorts.get(0).getKey());

        etKeyword.setHint(String.format("搜索你需要的劳务%s", getIntentInt("type") == 2 ? "供给" : "需求"));
        // Search action on the keyboard hides it and reloads the list
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 3) {
                InputMethodManager imm = (InputMethodManager) etKeyword.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The dialog opens before the reload; onOk closes it when the response arrives.
                showDialog();
                onRefresh();
                return true;
            }
            return false;
        });

        // First load, run after both filter tags are in place.
        onRefresh();
    }


    @OnClick({R.id.layout_labour_filter_category, R.id.layout_labour_filter_sort})
    public void onBtnClick(View view) {
        // Drops a tap that follows another too soon, so only one picker opens.
        if (XClickUtil.isFastDoubleClick(view)) return;

        switch (view.getId()) {
            case R.id.layout_labour_filter_category:
                new LaborCategoryPicker.DialogBuilder(mActivity)
                        .setTitle("劳务分类")
                        .setLaborCategoryListener((laborCategory, laborCategory2) -> {
                            // Both levels must be chosen; a partial pick leaves the filter and the
                            // list unchanged.
                            if (StringUtils.isNotNull(laborCategory) && StringUtils.isNotNull(laborCategory2)) {
                                // The plain tag now holds the first-level id as a Long, replacing
                                // the default KeyValueBean; loadDatas reads only the second-level
                                // id, from view_tag, as classifyId.
                                tvFilterType.setTag(Long.valueOf(laborCategory.getValue()));
                                tvFilterType.setTag(R.id.view_tag, Long.valueOf(laborCategory2.getValue()));
                                tvFilterType.setText(laborCategory.getLabel() + "/" + laborCategory2.getLabel());
                                onRefresh();
                            }
                        })
                        .create();
                break;
            case R.id.layout_labour_filter_sort:
                // The arrow points up while the drop-down is open; both the pick handler and the
                // dismiss handler turn it back down.
                showFilterPanel(tvFilterSort, true);
                new SortPicker.Builder(this)
                        .setDatas(LabourService.labourSorts)
                        .setSelectedValue((KeyValueBean) tvFilterSort.getTag())
                        .setMarginTop(view.getHeight() + naviBgLayout.getHeight())
                        .setOnSortPickListener(selected -> {
                            tvFilterSort.setTag(selected);
                            tvFilterSort.setText(selected.getKey());
                            showFilterPanel(tvFilterSort, false);
                            onRefresh();

                        })
                        .setOnDismissListener(() -> {
                            showFilterPanel(tvFilterSort, false);
                        })
                        .showAsDropDown(view);

                break;
        }
    }

    /**
     * Swaps the right-hand drawable between the up and down sort icons; the other three slots are
     * set to no drawable.
     */
    private void showFilterPanel(TextView tvFilter, boolean isShow) {
        tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isShow ? R.mipmap.icon_sort_up : R.mipmap.icon_sort_down, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before the reload so each setting of the flag gives a single load.
            needRefresh = false;
            onRefresh();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Created once and reused, so the item click listener is registered only on the first
        // call.
        if (mAdapter == null) {
            mAdapter = new LabourListAdapter();
            mAdapter.setOnItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("labourType", getIntentInt("type"));
        if (tvFilterType.getTag(R.id.view_tag) != null)
            params.put("classifyId", tvFilterType.getTag(R.id.view_tag));
        // Sort option 0 means no explicit sort; the server expects the others shifted down by one
        int sort = (int) ((KeyValueBean) tvFilterSort.getTag()).getValue();
        // For example, a sort entry with value 2 is sent as type 1, and value 0 sends no type at
        // all.
        if (sort > 0) params.put("type", sort - 1);
        // An empty box sends an empty keyword string rather than leaving the key out.
        params.put("keyword", etKeyword.getText().toString());

        BDLocation currentLocation = SugarApp.getInstance().getCurrentLocation();


        // Coordinates are sent only when the app already has a location; otherwise the request has
        // no lat or lng.
        if (StringUtils.isNotNull(currentLocation)) {
            params.put("lat", currentLocation.getLatitude());
            params.put("lng", currentLocation.getLongitude());
        }
        // In onOk, page 1 replaces the adapter contents and any other page appends to them.
        params.put("pageNum", page);

        HttpUtil.get("https://203.0.113.10:28686/api/", "labourmarket/list", params, new ApiSubscriberCallBack<HttpResult<List<LabourMarket>>>() {
            @Override
            public void onOk(HttpResult<List<LabourMarket>> lists) {
                closeDialog();
                // If the views are gone by the time the response arrives, nothing more is updated.
                if (mRefreshLayout == null) return;
                mRefreshLayout.setRefreshing(false);
                if (lists.isSuccess()) {
                    if (page == 1) mAdapter.setNewInstance(lists.getData());
                    else mAdapter.addData(lists.getData());

                    // The first flag says this page came back empty; the second says more may
                    // follow, true only for a full 20 rows. For example 20 rows give (false,
                    // true), 13 give (false, false) and none give (true, false).
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(lists.getData()), StringUtils.isNotEmpty(lists.getData()) && lists.getData().size() == 20);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(lists);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // A failure stops the refresh spinner and passes the error to the shared handler.
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                ((BaseAppActivity) mActivity).handleHttpError(throwable);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data, which holds every loaded page in order because
        // later pages are appended.
        LabourDetailActivity.open(this, mAdapter.getItem(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 300 reloads the list; other results go to super alone.
        if (resultCode == RESULT_OK && requestCode == 300) {
            onRefresh();
        }
    }
}
