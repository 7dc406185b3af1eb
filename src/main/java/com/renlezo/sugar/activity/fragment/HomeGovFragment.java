/*
 * Adds a news heading and news list after the parent's stat sections, and reloads news after the
 * parent's refresh.
 */
package com.renlezo.sugar.activity.fragment;

public class HomeGovFragment extends HomeStatFragment {


	@Override
	protected void initSectionView() {
		super.initSectionView();
		//新闻栏目
		roleContentView.addView(getNewsSectionView());
		//新闻列表
		roleContentView.addView(getLayoutNews());
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		loadNews();
	}
}
