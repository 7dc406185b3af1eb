/*
 * Binds the home fragment's views by resource ID into its fields and routes clicks on the region
 * label, the scan button and the survey image to target.onBtnClick. The constructor looks up each
 * required view in source. The description strings name the field or method in the error thrown
 * when a view is missing. unbind clears the same fields and the three click listeners. The three
 * click-view fields are kept so that unbind can detach those listeners.
 */
package com.renlezo.sugar.activity.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound; unbind sets it to null and uses that as the already-cleared marker.
	 */
	private HomeFragment target;

	private View regionClickView;
	private View scanClickView;
	private View surveyClickView;

	public HomeFragment_ViewBinding(HomeFragment target, View source) {
		this.target = target;

		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.index_nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.layout_home_toolbar, "field 'mToolbar'", Toolbar.class);
		// The region view is looked up once and serves both as the tvRegion field and as a click
		// target, so its description names both.
		View view = Utils.findRequiredView(source, R.id.tv_home_region, "field 'tvRegion' and method 'onBtnClick'");
		target.tvRegion = Utils.castView(view, R.id.tv_home_region, "field 'tvRegion'", TextView.class);
		regionClickView = view;
		// DebouncingOnClickListener suppresses rapid repeat clicks before passing a click on to
		// doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBtnClick(v);
			}
		});
		target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_home_search, "field 'etSearch'", EditText.class);
		target.banner = Utils.findRequiredViewAsType(source, R.id.index_banner, "field 'banner'", Banner.class);
		target.layoutWeather = Utils.findRequiredViewAsType(source, R.id.layout_index_weather, "field 'layoutWeather'", RelativeLayout.class);
		target.mChannelRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_channel, "field 'mChannelRecyclerView'", RecyclerView.class);
		target.mChannelLayoutProgress = Utils.findRequiredViewAsType(source, R.id.index_channel_progress_bg, "field 'mChannelLayoutProgress'", RelativeLayout.class);
		// Bound as a plain View, so no type cast is checked for it.
		target.mChannelProgress = Utils.findRequiredView(source, R.id.index_channel_progress, "field 'mChannelProgress'");
		target.roleContentView = Utils.findRequiredViewAsType(source, R.id.layout_index_section_content, "field 'roleContentView'", LinearLayout.class);
		// Scan and survey have no fields and are only click targets, so the same local view
		// variable is reused for them.
		view = Utils.findRequiredView(source, R.id.iv_scan_btn, "method 'onBtnClick'");
		scanClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBtnClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_home_survey, "method 'onBtnClick'");
		surveyClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBtnClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		HomeFragment target = this.target;
		// Calling unbind twice fails here with a clear message.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so the fragment is no longer held after unbinding, and so the check above
		// catches a repeat call.
		this.target = null;

		target.mRefreshLayout = null;
		target.mNestedScrollView = null;
		target.mToolbar = null;
		target.tvRegion = null;
		target.etSearch = null;
		target.banner = null;
		target.layoutWeather = null;
		target.mChannelRecyclerView = null;
		target.mChannelLayoutProgress = null;
		target.mChannelProgress = null;
		target.roleContentView = null;

		// Listeners are removed so the views stop holding callbacks that reference the fragment.
		regionClickView.setOnClickListener(null);
		regionClickView = null;
		scanClickView.setOnClickListener(null);
		scanClickView = null;
		surveyClickView.setOnClickListener(null);
		surveyClickView = null;
	}
}
