/*
 * Hosts the favourites screen: three tabs in a ViewPager that share one edit mode. Tapping the
 * right header text flips editMode, relabels the button and posts a sticky MessageEvent with flag
 * 106 carrying the new flag. Each registered fragment applies that event, and fragments also read
 * isEditMode() when they become visible, which catches changes made before they subscribed.
 */
package com.renlezo.sugar.activity.user.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.beltatix.base.BaseFragment;
import com.beltatix.base.TabPagerAdapter;
import com.beltatix.bean.KeyValueBean;
import com.beltatix.bean.MessageEvent;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavListActivity extends BaseAppActivity {

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private final List<KeyValueBean> mTabs = new ArrayList<>();
    private final List<BaseFragment> mFragments = new ArrayList();
    private TabPagerAdapter mAdapter;
    /**
     * The activity-wide edit flag that both fragment types mirror; it starts false.
     */
    private boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void initNaviHeadView() {
        ViewFindUtils.find(this, R.id.navi_bg_layout).setBackgroundColor(getResources().getColor(R.color.white));
        addTextViewByIdAndStr(R.id.navi_title_txt, "我的收藏");
        hideViewId(R.id.navi_right_img_btn, true);
        showViewById(R.id.navi_right_txt_btn);
        // Runs during header setup, so the first label and a first event with editMode false are
        // produced before any tap.
        updateUI();
    }

    @Override
    public void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // Each tap alternates: false to true shows the fragments' bottom bars, and true to false
        // hides them.
        editMode = !editMode;
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init list
        mTabs.add(new KeyValueBean("商品", 0));
        // Tab keys 0 and 1 match the type arguments given to the two FavProductFragment instances
        // below, and fragments are added in the same order as the tabs.
        mTabs.add(new KeyValueBean("服务", 1));
        mTabs.add(new KeyValueBean("劳务", 2));

        //init fragments
        mFragments.add(FavProductFragment.getInstance(0));
        mFragments.add(FavProductFragment.getInstance(1));
        mFragments.add(new FavLabourFragment());

        //init tab pager
        mAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager(), mTabs, mFragments);

        viewPager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    private void updateUI() {
        addTextViewByIdAndStr(R.id.navi_right_txt_btn, editMode ? "完成" : "编辑");
        // A sticky post keeps the latest value held by EventBus. The object is the editMode
        // Boolean, which subscribers cast back to boolean.
        EventBus.getDefault().postSticky(new MessageEvent(106, "收藏编辑", editMode));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sliding_tab_layout;
    }
}
