/*
 * Feeds a ViewPager fragments and tab titles by position from two parallel lists, which are set in
 * the constructor or later through setUpFragments or setup. Both setters call
 * notifyDataSetChanged, and getItemPosition returns POSITION_NONE so existing pages are rebuilt
 * for the new lists.
 */
package com.beltatix.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltatix.bean.KeyValueBean;

import java.util.List;

/**
 * Tab页面初始化
 */

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends BaseFragment> mFragments;
    private List<KeyValueBean> mTabs;


    public TabPagerAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, null, null);
    }

    public TabPagerAdapter(FragmentManager fragmentManager, List<KeyValueBean> tabs, List<? extends BaseFragment> fragments) {
        super(fragmentManager);
        mTabs = tabs;
        mFragments = fragments;
    }

    public void setUpFragments(List<? extends BaseFragment> fragments){
        mFragments=fragments;
        notifyDataSetChanged();
    }

    public void setup(List<KeyValueBean> tabs, List<? extends BaseFragment> fragments) {
        mTabs = tabs;
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list only; with null lists, as from the one-argument
        // constructor, it is 0.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles shorter than the fragments fall back to empty: 3 fragments with 2 tabs gives ""
        // at position 2.
        if (mTabs != null && position < mTabs.size()) {
            return mTabs.get(position).getKey();
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
