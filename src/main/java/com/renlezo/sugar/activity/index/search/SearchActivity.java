/*
 * Hosts a three-tab search screen with goods, services and labour tabs, whose type values are 1, 2
 * and 3. It builds one SearchFragment per tab, pages them in a ViewPager under a sliding tab bar,
 * and sends both keyboard search and the navigation cancel button to the fragment of the selected
 * tab. The search text lives only in this activity's edit box, and each fragment receives it
 * through doSearch. mTabs and mFragments are filled in the same order, which lets the current tab
 * index pick the matching fragment.
 */
package com.renlezo.sugar.activity.index.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.beltatix.base.TabPagerAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.SugarApp;
import com.renlezo.sugar.activity.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseAppActivity {

    @BindView(R.id.et_navi_search_content)
    EditText etSearchKey;

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private TabPagerAdapter mAdapter;

    /**
     * Tab name and type pairs. Index i here matches index i in mFragments and the pager position.
     */
    private final List<KeyValueBean> mTabs = new ArrayList<>();

    private final List<SearchFragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_sliding_tab;
    }

    @Override
    protected void initNaviHeadView() {
        ViewFindUtils.find(this,R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, "取消");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLocationPermission();
        mTabs.add(new KeyValueBean("商品", 1));
        mTabs.add(new KeyValueBean("服务", 2));
        mTabs.add(new KeyValueBean("劳务", 3 ));

        for (KeyValueBean bean:mTabs){
            // The tab value is cast to Integer and becomes the fragment type, and the key becomes
            // its name, which appears in that fragment's no-result message.
            mFragments.add(SearchFragment.getInstance((Integer) bean.getValue(), bean.getKey()));
        }
        // The adapter is given both lists, so both must be filled before this line.
        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);
        viewPager.setAdapter(mAdapter);
        slidingTabLayout.setIndicatorWidthEqualTitle(true);
        slidingTabLayout.setViewPager(viewPager);
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed. Other actions return false so the
            // edit box handles them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) etSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                trySearch();
                return true;
            }
            return false;
        });
    }

    /**
     * Reads the box and hands the key to the fragment of the current tab; an empty key shows a
     * prompt toast and sends no request. For example, with the third tab (index 2) selected, "abc"
     * goes to the labour fragment.
     */
    private void trySearch() {
        String key = etSearchKey.getText().toString();
        if (StringUtils.isEmpty(key)){
            toasty("请输入搜索内容");
            return;
        }
        //更新当前搜索条目
        mFragments.get(slidingTabLayout.getCurrentTab()).doSearch(key);
    }

    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // The box is emptied first, then the current fragment goes back from its result list to
        // its history and hot keyword panels.
        etSearchKey.setText("");
        //退出当前搜索界面
        mFragments.get(slidingTabLayout.getCurrentTab()).cancelSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the application-wide location service, as the weather screen also does.
        SugarApp.getInstance().stopLocation();
    }
}
