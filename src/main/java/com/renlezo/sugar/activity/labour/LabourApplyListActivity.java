/*
 * Shows who has applied to one labour posting, split into three swipeable tabs, one list fragment
 * for each application status. onCreate builds two parallel lists, one of tab titles with status
 * codes and one of fragments. It passes both to a pager adapter and then ties the sliding tab
 * strip to the pager. The labour id travels in the launching Intent, which open fills and each
 * fragment receives through its arguments.
 */
package com.renlezo.sugar.activity.labour;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.beltatix.base.BaseFragment;
import com.beltatix.base.TabPagerAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

public class LabourApplyListActivity extends BaseAppActivity {

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private final List<KeyValueBean> mTabs = new ArrayList<>();
    private final List<BaseFragment> mFragments = new ArrayList<>();
    private TabPagerAdapter mAdapter;

    /**
     * Starts the screen for one posting. The "labourId" extra key must match the one read back
     * with getIntentLong in onCreate.
     */
    public static void open(BaseAppActivity context, long labourId) {
        Intent intent = new Intent(context, LabourApplyListActivity.class);
        intent.putExtra("labourId", labourId);
        context.forward(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sliding_tab_layout;
    }

    @Override
    protected void initNaviHeadView() {
        addTextViewByIdAndStr(R.id.navi_title_txt, "劳务报名");
        ViewFindUtils.find(this, R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission check runs before any tab or fragment is created.
        checkLocationPermission();

        String[] tabNames = {"已报名", "录用", "拒绝"};

        for (int i = 0; i < tabNames.length; i++) {
            // Tab index i maps to status code i + 1, so "已报名" is 1, "录用" is 2 and "拒绝" is 3. The
            // fragments use the same codes as their list filter.
            mTabs.add(new KeyValueBean(tabNames[i], i + 1));
            mFragments.add(LabourApplyListFragment.getInstance(getIntentLong("labourId"), i + 1));
        }

        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);

        viewPager.setAdapter(mAdapter);
        slidingTabLayout.setIndicatorWidthEqualTitle(true);
        // The tab strip reads its titles and page count from the pager's adapter, so the adapter
        // is set before the pager is linked.
        slidingTabLayout.setViewPager(viewPager);

    }
}
