/*
 * Hosts the contract list as tabs whose set depends on the user's role, with one fragment per tab
 * built from that tab's type. The search box passes its text to the fragment of the current tab,
 * through either the keyboard search action or the header's right button. Page changes bold the
 * selected tab title and reset the previous one, which lastPosition tracks. The bottom add button
 * opens ContractEditActivity and is hidden for every role but districtHead.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.beltatix.base.TabPagerAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同管理 列表
 */
public class ContractListNewActivity extends BaseAppActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tab title as key and tab type as value; mFragments holds the fragment for each entry at the
     * same index.
     */
    private final List<KeyValueBean> mTabs = new ArrayList<>();
    private final List<ContractListNewFragment> mFragments = new ArrayList<>();

    private TabPagerAdapter mAdapter;

    @BindView(R.id.et_navi_search_content)
    EditText etSearchKey;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Starts this screen through the activity's forward, with a "type" extra.
     */
    public static void open(BaseAppActivity activity, int type) {
        Intent intent = new Intent(activity, ContractListNewActivity.class);
        intent.putExtra("type", type);
        activity.forward(intent);
    }


    @Override
    protected void initNaviHeadView() {
        etSearchKey.setHint("请输入合同信息查询");
        ViewFindUtils.find(this, R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // Runs the same search as the keyboard action.
        trySearch();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 生成Tab的填充数据 Key=Tab显示的Text，Value=该项的TabType */
        if (UserService.isFactoryRole()) {
            mTabs.add(new KeyValueBean("待签约", 1));
            mTabs.add(new KeyValueBean("已签约", 6));
        } else if (UserService.isGovRole()) {
            mTabs.add(new KeyValueBean("已签约", 6));
        } else if (UserService.isFarmerRole()) {
            mTabs.add(new KeyValueBean("待签约", 0));
            mTabs.add(new KeyValueBean("已签约", 6));
        }

        /**生成各选项卡的Fragment*/
        for (KeyValueBean bean : mTabs) {
            // Built in the same order as mTabs, so tab index i maps to mFragments.get(i), which
            // trySearch relies on.
            mFragments.add(ContractListNewFragment.getInstance((int) bean.getValue()));
        }

        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);

        slidingTabLayout.setIndicatorWidthEqualTitle(true);
        slidingTabLayout.setViewPager(viewPager);
        // lastPosition starts at 0, so this first call resets no other title.
        updateTabUI(0);//默认选中第一选项卡,更新选项卡Tab的UI显示

        //非districtHead角色只能查看，隐藏下方"新增"按钮
        if (!"districtHead".equals(LoginUserMgr.getInstance().getUserRole())) {
            hideViewId(R.id.layout_bottom_btn_bar, true);
        }

        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager m = (InputMethodManager) etSearchKey.getContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the search runs.
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                trySearch();
                // Returning true consumes the search action; other actions fall through with
                // false.
                return true;
            }
            return false;
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private int lastPosition;//上一次的选项卡位置，默认为0

    /**
     * 更新所有Tab选项标题的UI显示
     *
     * @param position 当前选中的Tab序号
     */
    private void updateTabUI(int position) {
        // Resets the previous title only when the tab changed; moving from tab 0 to tab 1, for
        // example, sets title 0 normal and title 1 bold.
        if (lastPosition != position) {
            slidingTabLayout.getTitleView(lastPosition).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        slidingTabLayout.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lastPosition = position;
    }

    public void onPageSelected(int position) {
        updateTabUI(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void trySearch() {
        String kw = etSearchKey.getText().toString();
        // The tab layout's current index picks the fragment, so a search only reloads the visible
        // tab.
        mFragments.get(slidingTabLayout.getCurrentTab()).doSearch(kw);//执行当前选项卡的搜索
    }


    /**
     * 括号里的值对应上述view的Id，此方法适用于多个控件共用一个方法的情形
     *
     * @param v 点击的view
     */
    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {
        // Ignores a tap arriving too soon after the last one.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_bottom_btn://点击"新增按钮"
                forward(ContractEditActivity.class);
                break;
            default:
                break;
        }
    }
}
