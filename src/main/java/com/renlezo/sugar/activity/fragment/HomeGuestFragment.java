/*
 * Shows only the news heading and list, and refreshing reloads only the news.
 */
package com.renlezo.sugar.activity.fragment;

public class HomeGuestFragment extends HomeFragment {

	@Override
	protected void initSectionView() {
		//游客界面的界面是直接展现新闻
		roleContentView.addView(getNewsSectionView());
		roleContentView.addView(getLayoutNews());
	}

	@Override
	protected void refreshData() {
		loadNews();
	}

}
