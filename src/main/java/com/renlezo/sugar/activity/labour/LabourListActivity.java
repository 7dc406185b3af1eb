/*
 * Builds the labour market screen as a two-tab pager: tab value 1 ("需求") and tab value 2 ("供给"),
 * each backed by a LabourListFragment of the same type. Pressing the keyboard search action sends
 * the trimmed keyword to the fragment of the selected tab. The filter button opens
 * LabourSearchActivity with that tab's type. Position matters: mTabs and mFragments are both
 * indexed by slidingTabLayout.getCurrentTab(), so entries at the same index must describe the same
 * type. A location permission check runs on create, and location is stopped when the screen is
 * destroyed.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.beltatix.base.BaseFragment;
import com.beltatix.base.TabPagerAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 劳动力列表
 */
public class LabourListActivity extends BaseAppActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.et_navi_search_content)
    EditText etSearchKey;

    private TabPagerAdapter mAdapter;

    /**
     * The value at each index is the labourType sent to LabourSearchActivity, so it must equal the
     * type given to the fragment at that index.
     */
    private final List<KeyValueBean> mTabs = new ArrayList<>();
    private final List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_sliding_tab;
    }

    @Override
    protected void initNaviHeadView() {
        View naviBgLayout = ViewFindUtils.find(this, R.id.navi_bg_layout);
        naviBgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Shows "发布" on the right of the header; tapping it reaches onNaviRightClick.
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "发布");
    }

    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // forwardNeedLogin is used rather than a plain forward, so posting is gated on login.
        forwardNeedLogin(LabourAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the lists load, since each fragment reads SugarApp's current location when
        // it builds its request.
        checkLocationPermission();
        etSearchKey.setHint("搜索你需要的劳务");
        etSearchKey.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the IME search action is handled; returning false for any other action lets
                // the EditText keep its default behaviour.
                String searchKey = etSearchKey.getText().toString().trim();
                InputMethodManager inputMethodManager = (InputMethodManager) etSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ((LabourListFragment) mFragments.get(slidingTabLayout.getCurrentTab())).onSearch(searchKey);
                return true;
            }
            return false;
        });

        // Tab 0 carries value 1 and tab 1 carries value 2, matching the fragments created below.
        mTabs.add(new KeyValueBean("需求", 1));
        mTabs.add(new KeyValueBean("供给", 2));

        mFragments.add(LabourListFragment.getInstance(1));
        mFragments.add(LabourListFragment.getInstance(2));

        // 初始化adapter
        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);
        viewPager.setAdapter(mAdapter);
        // 使宽度等于内容宽度
        slidingTabLayout.setIndicatorWidthEqualTitle(true);
        // The pager must have its adapter before it is attached, because the tab layout reads its
        // titles from the adapter.
        slidingTabLayout.setViewPager(viewPager);

        // 筛选: the category and sort search of the selected tab's labourType.
        showViewById(R.id.tv_labour_filter_btn);
        // The cast to int assumes each tab's value is an Integer, as set above.
        ViewFindUtils.find(this, R.id.tv_labour_filter_btn).setOnClickListener(v ->
                LabourSearchActivity.open(this, (int) mTabs.get(slidingTabLayout.getCurrentTab()).getValue()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that the list fragments read from SugarApp.
        SugarApp.getInstance().stopLocation();
    }
}
