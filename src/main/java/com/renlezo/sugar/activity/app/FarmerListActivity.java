/*
 * Lists sugarcane farmers page by page, with a keyword search, a call button on each row and a
 * bottom button that opens the add form. Searching from the navigation button or the keyboard's
 * search action shows the loading dialog and calls the inherited onRefresh. loadDatas reads the
 * base class's page counter and the current keyword, asks for 20 records, replaces the adapter
 * data on page 1 and appends on later pages. The add form is started with request code 300, and a
 * RESULT_OK return refreshes the list.
 */
package com.renlezo.sugar.activity.app;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.base.BaseListActivity;
import com.renlezo.sugar.adapter.FarmerAdapter;
import com.renlezo.sugar.bean.user.FarmerUser;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;

import java.util.HashMap;

/**
 * 蔗农列表
 */
public class FarmerListActivity extends BaseListActivity implements OnItemChildClickListener {
    /**
     * Created lazily in getAdapter. The load callbacks use it directly, so they depend on
     * getAdapter having run before data arrives.
     */
    private FarmerAdapter mAdapter;

    @BindView(R.id.et_navi_search_content)
    EditText etKeyword;


    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "搜索");
        addTextViewByIdAndStr(R.id.tv_bottom_btn, "新增蔗农");
        // Gives the root view a white background behind the list.
        View view = findViewById(R.id.layout_root_view);
        view.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 搜索结果
     */
    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);

        // 搜索
        showDialog();
        // This reloads from the first page, like the keyboard search action.
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etKeyword.setHint("请输入姓名或手机号");
        // Only the IME search action is consumed, returning true. Any other action returns false
        // and keeps its default handling.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 当按了搜索之后关闭软键盘
                ((InputMethodManager) etKeyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                showDialog();
                // Uses whatever keyword is in the box, including an empty one.
                onRefresh();
                return true;
            }
            return false;
        });

        // Initial load, using the search box's current text, which is empty on first open.
        onRefresh();
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_bottom_btn:
                // Request code 300 is the same value onActivityResult checks to decide whether to
                // reload.
                forward(FarmerAddActivity.class, 300);
                break;

        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new FarmerAdapter();
            // Taps on child views inside a row go to onItemChildClick below.
            mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        }
        return mAdapter;
    }

    @Override
    protected void loadDatas() {

        // The keyword is sent even when empty. pageNum comes from the inherited page field.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("keyword", etKeyword.getText().toString());
        params.put("pageNum", page);
        // Page size 20 must match the 20 in the hasMore check below, or paging stops early or
        // never ends.
        params.put("pageSize", 20);

        HttpUtil.get("https://203.0.113.10:28687/", "purchase/sugarcaneFarmers/list", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<FarmerUser>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<FarmerUser>> retData) {
                closeDialog();

                // Stops the pull-to-refresh indicator whether the result succeeded or not, and
                // onFail does the same.
                mRefreshLayout.setRefreshing(false);

                if (retData.isSuccess()) {
                    // Page 1 replaces all rows, so a new search or refresh clears old results.
                    // Later pages are appended.
                    if (page == 1) {
                        mAdapter.setNewInstance(retData.getData().getRecords());
                    } else {
                        mAdapter.addData(retData.getData().getRecords());
                    }

                    boolean hasMore = false;
                    // More pages are assumed only after a full page. For example, 20 rows mean
                    // true and 13 rows mean false. A final page of exactly 20 still reports more,
                    // and the next request, which returns no rows, ends paging.
                    if (StringUtils.isNotEmpty(retData.getData().getRecords()) && retData.getData().getRecords().size() == 20) {
                        hasMore = true;
                    }
                    // The first argument says whether this page came back empty.
                    mRecyclerView.loadMoreFinish(StringUtils.isEmpty(retData.getData().getRecords()), hasMore);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(retData);
                }
            }

            @Override
            public void onFail(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (XClickUtil.isFastDoubleClick(view)) {
            return;
        }

        // The row is looked up by adapter position. Only the phone icon is handled, and it dials
        // the row's number.
        FarmerUser item = mAdapter.getItem(position);
        if (view.getId() == R.id.iv_farmer_phone_cal_btn) {
            // 电话
            callPhone(item.getPhone());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 300 with RESULT_OK, which FarmerAddActivity sets after a
        // successful submit.
        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list_bottom_btn;
    }

    @Override
    protected boolean showDivider() {
        // Rows are drawn without divider lines.
        return false;
    }
}
