/*
 * Builds a tabbed screen whose tabs and pages depend on the logged-in user's role. Each
 * KeyValueBean in mTabs is paired by position with a fragment in mFragments, and a TabPagerAdapter
 * feeds both to the ViewPager that the SlidingTabLayout follows. For roles other than "site", it
 * also shows a count badge on the first tab, fetched through TransportService. That count is
 * fetched again whenever an EventBus MessageEvent with flag 104 arrives.
 */
package com.renlezo.sugar.activity.contract;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.beltatix.base.BaseFragment;
import com.beltatix.base.TabPagerAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.bean.MessageEvent;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.contract.apply.CutTicketApplyListFragment;
import com.renlezo.sugar.activity.contract.order.CutOrderListFragment;
import com.renlezo.sugar.activity.contract.order.SettlementOrderListFragment;
import com.renlezo.sugar.activity.contract.order.TransportOrderListFragment;
import com.renlezo.sugar.activity.contract.order.WeightOrderListFragment;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.UserService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 砍收调度
 */
public class CutDispatchIndexActivity extends BaseAppActivity {

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private final List<BaseFragment> mFragments = new ArrayList<>();
    private final List<KeyValueBean> mTabs = new ArrayList<>();
    private TabPagerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sliding_tab_layout;
    }

    @Override
    protected void initNaviHeadView() {
        findViewById(R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        String title = getIntentString("title");
        // A non-empty title extra replaces the default title; a missing or empty one keeps the
        // default.
        addTextViewByIdAndStr(R.id.navi_title_txt, StringUtils.isEmpty(title) ? "砍收调度" : title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is matched by the guarded unregister in onDestroy; without that, the
        // bus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        checkLocationPermission();
        // There are three tab sets: the site role gets two tabs, farmers three, and every other
        // role four. Tabs and fragments are added in the same order, so index i of mTabs and of
        // mFragments describe the same page.
        if ("site".equals(LoginUserMgr.getInstance().getUserRole())) {
            mTabs.add(new KeyValueBean("砍票", 1));
            mTabs.add(new KeyValueBean("过磅单", 2));
            mFragments.add(CutOrderListFragment.getInstance());
            mFragments.add(WeightOrderListFragment.getInstance());
        } else {
            if (UserService.isFarmerRole()) {
                mTabs.add(new KeyValueBean("砍票", 1));
                mTabs.add(new KeyValueBean("蔗款结算", 2));
                mTabs.add(new KeyValueBean("申请砍票", 3));
                mFragments.add(CutOrderListFragment.getInstance());
                mFragments.add(SettlementOrderListFragment.getInstance());
                mFragments.add(CutTicketApplyListFragment.getInstance());
                updateCutOrderUnAuditCountUI();
            } else {
                mTabs.add(new KeyValueBean("砍票", 1));
                mTabs.add(new KeyValueBean("运单", 2));
                mTabs.add(new KeyValueBean("过磅单", 3));
                mTabs.add(new KeyValueBean("申请列表", 4));
                mFragments.add(CutOrderListFragment.getInstance());
                mFragments.add(TransportOrderListFragment.getInstance());
                mFragments.add(WeightOrderListFragment.getInstance());
                mFragments.add(CutTicketApplyListFragment.getInstance());
                updateCutOrderUnAuditCountUI();
            }

        }
        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);
        viewPager.setAdapter(mAdapter);
        slidingTabLayout.setIndicatorWidthEqualTitle(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    private void updateCutOrderUnAuditCountUI() {
        // The callback's untyped result is cast to Integer. A positive count shows a badge on tab
        // 0 with an adjusted margin, while zero or less hides it, so a count that drops to 0 after
        // an event clears the badge.
        TransportService.getCutOrderReportUnAuditData(mActivity, result -> {
            int unAuditCount = (Integer) result;
            if (unAuditCount > 0) {
                slidingTabLayout.showMsg(0, unAuditCount);
                slidingTabLayout.setMsgMargin(0, 20, 0);
            } else {
                slidingTabLayout.hideMsg(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent messageEvent) {
        switch (messageEvent.getFlag()) {
            // Flag 104 fetches the badge count again, and every other flag is ignored. This runs
            // for every role, including site, which gets no badge request at startup.
            case 104:
                updateCutOrderUnAuditCountUI();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes sure unregister is called only while the activity is registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
