/*
 * Shows the contracts in one tab per contract state, with the tabs chosen by the user's role. Each
 * tab gets its own ContractListFragment, created with that tab's type, inside a ViewPager linked
 * to a SlidingTabLayout. mTabs and mFragments are filled together, so their indexes line up. A
 * search, started from the keyboard or the navigation bar's right button, goes only to the
 * fragment of the visible tab. The bottom "新增" bar opens ContractEditActivity and stays visible
 * only for the districtHead role.
 */
package com.renlezo.sugar.activity.contract;

import android.content.Context;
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
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同列表 (订单管理 / 合同查询): the host of ContractListFragment, one tab per contract state the
 * role may see. The optional "title" extra (the channel name) is the heading; without it the
 * screen is titled "合同查询".
 */
public class ContractListActivity extends BaseAppActivity implements ViewPager.OnPageChangeListener {

    /**
     * Filled in the same order as mFragments, so tab i's type builds fragment i; trySearch relies
     * on this match.
     */
    private final List<KeyValueBean> mTabs = new ArrayList<>();
    private final List<ContractListFragment> mFragments = new ArrayList<>();

    private TabPagerAdapter mAdapter;

    @BindView(R.id.et_navi_search_content)
    EditText etSearchKey;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void initNaviHeadView() {
        String title = getIntentString("title");
        // A missing or empty "title" extra falls back to the fixed heading.
        addTextViewByIdAndStr(R.id.navi_title_txt, StringUtils.isEmpty(title) ? "合同查询" : title);
        etSearchKey.setHint("请输入合同信息查询");
    }

    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // The parent handling runs first; the search then uses the box's current text.
        trySearch();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contract_tab_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 生成Tab的填充数据 Key=Tab显示的Text，Value=该项的TabType */
        // The tabs follow ContractListNewActivity; a role it gives no tab sees the signed ones.
        if (UserService.isFactoryRole()) {
            // The value is the tab type passed to ContractListFragment.getInstance: factory
            // pending is 1 and farmer pending is 0, while signed is 6 for every role.
            mTabs.add(new KeyValueBean("待签约", 1));
            mTabs.add(new KeyValueBean("已签约", 6));
        } else if (UserService.isFarmerRole()) {
            mTabs.add(new KeyValueBean("待签约", 0));
            mTabs.add(new KeyValueBean("已签约", 6));
        } else {
            mTabs.add(new KeyValueBean("已签约", 6));
        }

        /**生成各选项卡的Fragment*/
        for (KeyValueBean bean : mTabs) {
            // The values above were stored as int literals, so the cast unboxes them.
            mFragments.add(ContractListFragment.getInstance((int) bean.getValue()));
        }

        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);
        // The adapter is set before setViewPager, so the tab layout finds its pages and titles.
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);

        slidingTabLayout.setIndicatorWidthEqualTitle(true);
        slidingTabLayout.setViewPager(viewPager);
        // Must run after setViewPager, which creates the title views; with lastPosition still 0 it
        // only bolds title 0.
        updateTabUI(0);//默认选中第一选项卡,更新选项卡Tab的UI显示

        //非districtHead角色只能查看，隐藏下方"新增"按钮
        if (!"districtHead".equals(LoginUserMgr.getInstance().getUserRole())) {
            // The check compares a literal with the role, so a null role also hides the bar.
            hideViewId(R.id.layout_bottom_btn_bar, true);
        }

        // The keyboard's search action hides the keyboard and searches the visible tab.
        etSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager m = (InputMethodManager) etSearchKey.getContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the search runs; returning true consumes the action so
                // the default one does not also run.
                m.hideSoftInputFromWindow(etSearchKey.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                trySearch();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Starts at 0 to match the tab the pager shows first.
     */
    private int lastPosition;//上一次的选项卡位置，默认为0

    /**
     * 更新所有Tab选项标题的UI显示: only the current tab's title is bold.
     *
     * @param position 当前选中的Tab序号
     */
    private void updateTabUI(int position) {
        // Example: moving from tab 0 to tab 2 sets title 0 to normal, bolds title 2 and stores 2.
        // On the first call both are 0, so only the bold is applied.
        if (lastPosition != position) {
            slidingTabLayout.getTitleView(lastPosition).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        slidingTabLayout.getTitleView(position).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lastPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
        updateTabUI(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the fragment of the visible tab receives the keyword.
     */
    private void trySearch() {
        // getCurrentTab indexes mFragments directly; the text is passed as typed, empty included.
        mFragments.get(slidingTabLayout.getCurrentTab()).doSearch(etSearchKey.getText().toString());//执行当前选项卡的搜索
    }

    @OnClick({R.id.tv_bottom_btn})
    public void onBtnClick(View v) {
        // Repeated taps in quick succession are dropped, so only one edit screen opens.
        if (XClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.tv_bottom_btn) {//点击"新增按钮"
            forward(ContractEditActivity.class);
        }
    }
}
