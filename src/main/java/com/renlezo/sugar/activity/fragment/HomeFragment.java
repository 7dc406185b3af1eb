/*
 * Builds the home screen: a toolbar that fades from transparent to white as the page scrolls, a
 * banner sized from the screen width, a horizontal row of role-based channel shortcuts with a
 * scroll-progress thumb, a region label that drives a weather request, and role-specific sections
 * that subclasses assemble. The abstract class handles the shared chrome. Subclasses decide which
 * sections appear through initSectionView and reload them through refreshData, using the protected
 * helpers for news, cut tickets and web-chart blocks. A region picked in the picker is written to
 * LoginUserMgr, mirrored into the region label's tag, and then read back by the weather request.
 * EventBus messages received on the main thread trigger refreshes, channel rebuilds, red-dot
 * counts or region updates.
 */
package com.renlezo.sugar.activity.fragment;

import android.Manifest;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.beltatix.base.BaseFragment;
import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.utils.Utils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.AppUtil;
import com.beltatix.utils.DeviceInfo;
import com.beltatix.utils.GlideUtil;
import com.beltatix.utils.StringUtils;
import com.beltatix.utils.ViewFindUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.activity.common.ScanActivity;
import com.renlezo.sugar.activity.contract.CutDispatchIndexActivity;
import com.renlezo.sugar.activity.index.search.SearchActivity;
import com.renlezo.sugar.activity.user.sys.FeedbackActivity;
import com.renlezo.sugar.adapter.AppBannerAdapter;
import com.renlezo.sugar.adapter.HomeChannelAdapter;
import com.renlezo.sugar.bean.BannerBean;
import com.renlezo.sugar.bean.NewsBean;
import com.renlezo.sugar.bean.WeatherModel;
import com.renlezo.sugar.bean.contract.CutTicket;
import com.renlezo.sugar.core.AppDataMgr;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.http.ApiSubscriberCallBack;
import com.renlezo.sugar.http.HttpPageListResult;
import com.renlezo.sugar.http.HttpResult;
import com.renlezo.sugar.http.HttpUtil;
import com.renlezo.sugar.utils.AppService;
import com.renlezo.sugar.utils.BricService;
import com.renlezo.sugar.utils.ChannelService;
import com.renlezo.sugar.utils.TransportService;
import com.renlezo.sugar.utils.UserService;
import com.renlezo.sugar.utils.WeatherService;
import com.renlezo.sugar.widgets.SSQPicker;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Abstract base for the home tab: initView runs the shared setup and then calls initSectionView
 * and refreshData, which subclasses implement to fill roleContentView.
 */
public abstract class HomeFragment extends BaseFragment {

    @BindView(R.id.index_nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.recyclerview_channel)
    RecyclerView mChannelRecyclerView;
    @BindView(R.id.index_channel_progress_bg)
    RelativeLayout mChannelLayoutProgress;
    @BindView(R.id.index_channel_progress)
    View mChannelProgress;

    @BindView(R.id.tv_home_region)
    TextView tvRegion;
    @BindView(R.id.layout_index_weather)
    RelativeLayout layoutWeather;

    @BindView(R.id.layout_home_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_home_search)
    EditText etSearch;

    @BindView(R.id.index_banner)
    Banner banner;

    /**
     * Lazily inflated news header, cached so repeated calls to getNewsSectionView return the same
     * view.
     */
    private View viewNewsSection;
    @BindView(R.id.layout_index_section_content)
    LinearLayout roleContentView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private HomeChannelAdapter mChannelAdapter;
    /**
     * Shared by the scroll listener and updateNaviBarUI: true while the page is scrolled within
     * the banner area, which selects the white-on-transparent icon and text set.
     */
    private boolean naviBarTransparent = true;

    private LinearLayout layoutNews;
    /**
     * Guards loadNews against overlapping requests; both network callbacks reset it.
     */
    private boolean isLoading = false;

    /**
     * ImmersionBar.setTitleBar offsets the toolbar by the status bar height, so it is not drawn
     * beneath the status bar in immersive mode.
     */
    private void fitsLayoutOverlap() {
        ImmersionBar.setTitleBar(this, mToolbar);
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar text and dark navigation icons, with the keyboard adjustment turned off.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected void initView() {
        fitsLayoutOverlap();
        // Registration is paired with the isRegistered check in onDestroy.
        EventBus.getDefault().register(this);
        int screenWidth = DeviceInfo.getScreenWidth(mActivity);
        // The ratio is computed in integer arithmetic before the float multiply, so a 1080 px
        // screen gives 1080*280/375 = 806 px of banner height.
        int bannerHeight = (int) (screenWidth * 280 / 375 * 1.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, bannerHeight);
        banner.setLayoutParams(layoutParams);
        mChannelAdapter = new HomeChannelAdapter();
        mChannelRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mChannelRecyclerView.setAdapter(mChannelAdapter);
        mChannelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeHorizontalScrollRange = recyclerView.computeHorizontalScrollRange();
                int computeHorizontalScrollExtent = recyclerView.computeHorizontalScrollExtent();
                // Fraction scrolled, from 0 at the start to 1 at the end. For example, range 2000,
                // extent 1000 and offset 500 give p = 0.5, which puts the thumb halfway along its
                // track.
                float p = recyclerView.computeHorizontalScrollOffset() * 1.0f / (computeHorizontalScrollRange - computeHorizontalScrollExtent);
                float v = p * (mChannelLayoutProgress.getWidth() - mChannelProgress.getWidth());
                mChannelProgress.setTranslationX(v);
            }
        });
        // The scroll-change listener on View exists only from API 23, so older devices keep the
        // toolbar in its initial transparent state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mNestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Scroll distance over which the toolbar fades: the banner height minus the
                // toolbar and status bar. For example, 806 - 168 - 72 = 566; scrollY 283 gives a
                // blend ratio of 0.5, a half-opaque white.
                int maxScrollY = banner.getHeight() - mToolbar.getHeight() - ImmersionBar.getStatusBarHeight(mActivity);
                if (scrollY <= maxScrollY) {
                    naviBarTransparent = true;
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mActivity, R.color.white), scrollY * 1F / maxScrollY));
                } else {
                    naviBarTransparent = false;
                    mToolbar.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mActivity, R.color.white), 1F));
                }
                updateNaviBarUI();
            });
        }
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // The spinner is hidden after a fixed two seconds, however long the requests started by
        // refreshData take.
        mRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
            mRefreshLayout.postDelayed(() -> mRefreshLayout.setRefreshing(false), 2000);
        });
        // Shared chrome is set up first, then the subclass adds its sections, and only then does
        // the first data load run.
        initHomeUI();
        initSectionView();
        refreshData();
    }

    private void initHomeUI() {
        naviBarTransparent = true;
        mNestedScrollView.scrollTo(0, 0);
        banner.setIndicator(new RectangleIndicator(mActivity));
        banner.addBannerLifecycleObserver(this);
        updateNaviBarUI();
        updateRegionUI();
        updateBannerUI();
        // The banner is shown from cached data first and rebuilt once fetchBanner reports back.
        AppService.fetchBanner(result -> {
            updateBannerUI();
        });
        updateAppChannel();
    }

    /**
     * Repaints the bar, region label, search field, search background and scan icon in either the
     * light-on-transparent or dark-on-white set. It also makes the search field non-focusable, so
     * a tap opens SearchActivity instead of the keyboard.
     */
    private void updateNaviBarUI() {
        View naviBarView = ViewFindUtils.find(mContentView, R.id.layout_home_navi_bar);
        if (naviBarTransparent) {
            naviBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            naviBarView.setBackgroundResource(R.drawable.style_bottom_solid_line_white_bg);
        }
        tvRegion.setTextColor(getResources().getColor(naviBarTransparent ? R.color.white : R.color.title_color));
        tvRegion.setCompoundDrawablesWithIntrinsicBounds(0, 0, naviBarTransparent ? R.mipmap.arrow_down_white : R.mipmap.arrow_down_black, 0);
        etSearch.setTextColor(getResources().getColor(naviBarTransparent ? R.color.white : R.color.title_color));
        etSearch.setHintTextColor(getResources().getColor(naviBarTransparent ? R.color.white : R.color.value_color));
        etSearch.setCompoundDrawablesWithIntrinsicBounds(naviBarTransparent ? R.mipmap.search_white : R.mipmap.search_gray, 0, 0, 0);
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        etSearch.setOnClickListener(v -> {
            mActivity.forward(SearchActivity.class);
        });
        TextView tvSearchBg = (TextView) ViewFindUtils.find(mContentView, R.id.tv_home_search_bg);
        tvSearchBg.setAlpha(naviBarTransparent ? 0.09f : 1);
        tvSearchBg.setBackgroundResource(naviBarTransparent ? R.drawable.app_home_search_black_bg_style : R.drawable.app_home_search_bg_style);
        ((ImageView) ViewFindUtils.find(mContentView, R.id.iv_scan_btn)).setImageResource(naviBarTransparent ? R.mipmap.icon_scan : R.mipmap.icon_scan_black);
    }

    /**
     * Acts only when a region is stored and its name differs from the label. The item goes into
     * the label's tag before fetchWeatherData, because that request reads the region from the tag.
     */
    private void updateRegionUI() {
        SSQPicker.SSQItem userRegion = LoginUserMgr.getInstance().getUserRegion();
        if (StringUtils.isNotNull(userRegion) && !tvRegion.getText().toString().equals(userRegion.getName())){
            tvRegion.setText(StringUtils.isNotNull(userRegion) ? userRegion.getName() : "全国");
            tvRegion.setTag(R.id.view_tag, userRegion);
            fetchWeatherData();
        }
    }

    private void updateAppChannel() {
        mChannelAdapter.setNewInstance(ChannelService.getIndexFunByUserRole());
        // The scroll-progress track appears only when there are more than five channels.
        mChannelLayoutProgress.setVisibility(mChannelAdapter.getItemCount() > 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only factory roles and the "hamlet" role request the unaudited count. The same count is
     * stored under adapter keys 4 and 30, then the whole list redraws.
     */
    private void updateChannelRedDot() {
        // 检查更新角色频道待办红点
        if (UserService.isFactoryRole()
                || "hamlet".equals(LoginUserMgr.getInstance().getUserRole())) {
            TransportService.getCutOrderReportUnAuditData(mActivity, unAuditNum -> {
                int unAuditCount = (Integer) unAuditNum;
                mChannelAdapter.putUnHandleCount(4, unAuditCount);
                mChannelAdapter.putUnHandleCount(30, unAuditCount);
                mChannelAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Logged-in users see their role's banners, everyone else the public set. A new adapter is
     * created on each call.
     */
    private void updateBannerUI() {
        List<BannerBean> banners = LoginUserMgr.getInstance().isLogin() ? LoginUserMgr.getInstance().getUserRoleBanners() : AppDataMgr.getInstance().getPublicBanners();
        AppBannerAdapter appBannerAdapter = new AppBannerAdapter(mActivity, banners);
        banner.setAdapter(appBannerAdapter);
    }

    /**
     * Needs a region item with a non-null id in the label's tag; otherwise no request is made. A
     * successful result fills layoutWeather, and a failed one goes to the host activity's
     * handlers.
     */
    private void fetchWeatherData() {
        SSQPicker.SSQItem selectedRegion = (SSQPicker.SSQItem) tvRegion.getTag(R.id.view_tag);
        if (StringUtils.isNull(selectedRegion) || StringUtils.isNull(selectedRegion.getId())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityId", selectedRegion.getId());
        HttpUtil.get("config/getWeather", params, new ApiSubscriberCallBack<HttpResult<WeatherModel>>() {
            @Override
            public void onOk(HttpResult<WeatherModel> result) {
                if (result.isSuccess()) {
                    WeatherModel weather = result.getData();
                    WeatherService.setUpWeatherView(mActivity, layoutWeather, weather);
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    /**
     * Inflated without attaching to roleContentView, so the subclass chooses where to add it. The
     * "more" button ignores fast double taps before opening the news page.
     */
    protected View getNewsSectionView() {
        if (viewNewsSection == null) {
            viewNewsSection = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
            addTextViewByIdAndStr(viewNewsSection, R.id.tv_section_title, "糖业资讯");
            View tvSectionMoreBtn = ViewFindUtils.find(viewNewsSection, R.id.tv_section_more_btn);
            tvSectionMoreBtn.setOnClickListener(v -> {
                if (XClickUtil.isFastDoubleClick(v))
                    return;
                ((BaseAppActivity) mActivity).openBricH5("https://203.0.113.10:10001/NewsV2");
            });
        }
        return viewNewsSection;
    }

    /**
     * Created on first use but never attached here; the caller must add it to the layout for
     * loaded news to show.
     */
    protected LinearLayout getLayoutNews() {
        if (layoutNews == null) {
            layoutNews = new LinearLayout(mActivity);
            layoutNews.setOrientation(LinearLayout.VERTICAL);
        }
        return layoutNews;
    }

    /**
     * Posts a JSON body asking for the first page (index 0) of 10 items through xUtils. A call
     * made while one is in flight returns at once.
     */
    protected void loadNews() {
        if (isLoading)
            return;
        isLoading = true;
        JSONObject params = new JSONObject();
        params.put("pageIndex", 0);
        params.put("pageSize", 10);
        String url = "https://sugar-news.example/";
        RequestParams requestParams = HttpUtil.requestParams(url, "newsContent/list");
        requestParams.setBodyContent(JSONObject.toJSONString(params));
        requestParams.setAsJsonContent(true);
        x.http().post(requestParams, new ApiSubscriberCallBack<HttpResult<List<NewsBean>>>() {
            @Override
            public void onOk(HttpResult<List<NewsBean>> result) {
                isLoading = false;
                if (result.isSuccess()) {
                    updateNewsUI(result.getData());
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                isLoading = false;
                mActivity.showAlert("资讯接口错误");
            }
        });
    }

    /**
     * Does nothing for a null or empty list. Otherwise it clears the container and inflates one
     * row per item, so rows are replaced rather than appended.
     */
    private void updateNewsUI(List<NewsBean> data) {
        if (!StringUtils.isNotEmpty(data) || getLayoutNews() == null)
            return;
        getLayoutNews().removeAllViews();
        for (NewsBean news : data) {
            View dataView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_news, layoutNews, false);
            ImageView ivNewsCover = (ImageView) ViewFindUtils.find(dataView, R.id.iv_news_cover);
            // Items without a thumbnail get the cover's width and left margin set to zero instead
            // of loading an image.
            if (StringUtils.isNotEmpty(news.getThumbnail())) {
                GlideUtil.loadImage(getContext(), BricService.formatImageUrl(news.getThumbnail()), 0, ivNewsCover);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivNewsCover.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.leftMargin = 0;
            }
            addTextViewByIdAndStr(dataView, R.id.tv_news_title, news.getPostTitle());
            addTextViewByIdAndStr(dataView, R.id.tv_news_type, news.getPostType());
            addTextViewByIdAndStr(dataView, R.id.tv_news_author, news.getArticleSource());
            // Keeps the first ten characters of the modified time, so a non-empty value shorter
            // than ten characters would throw from substring.
            addTextViewByIdAndStr(dataView, R.id.tv_news_time, StringUtils.isNotEmpty(news.getPostModified()) ? news.getPostModified().substring(0, 10) : "");
            addTextViewByIdAndStr(dataView, R.id.tv_news_view_count, String.format("%s 阅读", news.getViewCount()));
            // This local is the row's clickable content view, not the layoutNews field.
            View layoutNews = ViewFindUtils.find(dataView, R.id.layout_news_content);

            layoutNews.setOnClickListener(v -> {
                if (XClickUtil.isFastDoubleClick(v))
                    return;
                BaseAppActivity bA = (BaseAppActivity) getContext();
                // The article page is opened by appending the item's rdGuid to the article base
                // path.
                bA.openBricH5(String.format("%s%s", "https://203.0.113.10:10001/NewsV2/article/", news.getRdGuid()));
            });
            getLayoutNews().addView(dataView);
        }
    }

    private View cutOrderSectionView;
    private LinearLayout layoutCutOrder;
    private List<CutTicket> cutOrders;

    /**
     * Creates the header and container once each and appends them to roleContentView, so their
     * position depends on when a subclass first calls this. Both are hidden while cutOrders is
     * null or empty, which includes before the first load completes.
     */
    protected void initCutOrderSectionView() {
        if (cutOrderSectionView == null) {
            cutOrderSectionView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_section, roleContentView, false);
            View tvSectionMoreBtn = ViewFindUtils.find(cutOrderSectionView, R.id.tv_section_more_btn);
            tvSectionMoreBtn.setOnClickListener(v -> {
                ((BaseAppActivity) mActivity).forwardNeedLogin(CutDispatchIndexActivity.class);
            });
            addTextViewByIdAndStr(cutOrderSectionView, R.id.tv_section_title, "砍票信息");
            roleContentView.addView(cutOrderSectionView);
        }
        if (layoutCutOrder == null) {
            layoutCutOrder = new LinearLayout(mActivity);
            layoutCutOrder.setOrientation(LinearLayout.VERTICAL);
            roleContentView.addView(layoutCutOrder);
        }
        cutOrderSectionView.setVisibility(StringUtils.isNotEmpty(cutOrders) ? View.VISIBLE : View.GONE);
        layoutCutOrder.setVisibility(StringUtils.isNotEmpty(cutOrders) ? View.VISIBLE : View.GONE);
    }

    /**
     * Always requests page 1. A successful response with null data leaves cutOrders and the UI
     * unchanged.
     */
    protected void loadCutOrders(int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", 1);
        params.put("pageSize", pageSize);
        HttpUtil.get("https://203.0.113.10:28687/", "purchase/cutTicket/queryCutTickList", params, new ApiSubscriberCallBack<HttpResult<HttpPageListResult<CutTicket>>>() {
            @Override
            public void onOk(HttpResult<HttpPageListResult<CutTicket>> result) {
                if (result.isSuccess()) {
                    if (StringUtils.isNotNull(result.getData())) {
                        cutOrders = result.getData().getRecords();
                        updateCutOrderUI();
                    }
                } else {
                    ((BaseAppActivity) mActivity).handleHttpResp(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                ((BaseAppActivity) mActivity).handleHttpError(e);
            }
        });
    }

    /**
     * Makes sure the section exists and its visibility matches the new list, then rebuilds every
     * row from cutOrders.
     */
    private void updateCutOrderUI() {
        initCutOrderSectionView();
        layoutCutOrder.removeAllViews();
        if (StringUtils.isNotEmpty(cutOrders)) {
            for (CutTicket cutOrder : cutOrders) {
                View dataView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_cut_order, layoutCutOrder, false);
                addTextViewByIdAndStr(dataView, R.id.tv_cut_order_no, cutOrder.getCutTicketCode());
                addTextViewByIdAndStr(dataView, R.id.tv_cut_order_date, "砍票日期：" + cutOrder.getTime());
                addTextViewByIdAndStr(dataView, R.id.tv_cut_order_limit_weight, "限砍重量：" + Utils.checkNull(cutOrder.getWeightMin(), "吨"));
                // 砍票状态：1 未报进、 2 报进中、3 已报进、4 砍运中、5 已完成
                TextView tvStatus = (TextView) ViewFindUtils.find(dataView, R.id.tv_cut_order_status);
                // Defaults to the first status with an orange badge. A null status, 1, or any
                // value outside 2 to 5 keeps this default.
                tvStatus.setText("未报进");
                tvStatus.setBackgroundResource(R.mipmap.icon_status_orange);
                if (StringUtils.isNotNull(cutOrder.getEnterStatus()) && cutOrder.getEnterStatus() != 1) {
                    if (cutOrder.getEnterStatus() == 2) {
                        tvStatus.setText("报进中");
                        tvStatus.setBackgroundResource(R.mipmap.icon_status_blue);
                    } else if (cutOrder.getEnterStatus() == 3) {
                        tvStatus.setText("已报进");
                        tvStatus.setBackgroundResource(R.mipmap.icon_status_blue);
                    } else if (cutOrder.getEnterStatus() == 4) {
                        tvStatus.setText("砍运中");
                        tvStatus.setBackgroundResource(R.mipmap.icon_status_blue);
                    } else if (cutOrder.getEnterStatus() == 5) {
                        tvStatus.setText("已完成");
                        tvStatus.setBackgroundResource(R.mipmap.icon_status_gray);
                    }
                }
                layoutCutOrder.addView(dataView);
            }
        }
    }

    /**
     * The title, a 260 dp height and a visible "more" button all depend on whether the URL ends
     * with the price-quotation list suffix; any other URL gets the second title and no button. The
     * view is inflated unattached, so the caller adds it.
     */
    protected View getChartView(String url) {
        View dataView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_home_webview_chart, roleContentView, false);
        addTextViewByIdAndStr(dataView, R.id.tv_section_title, url.endsWith("/PriceQuotation/listApp") ? "价格行情" : "今日销售");
        TextView tvSectionMoreBtn = (TextView) ViewFindUtils.find(dataView, R.id.tv_section_more_btn);
        WebView webView = (WebView) ViewFindUtils.find(dataView, R.id.webview);
        tvSectionMoreBtn.setVisibility(View.GONE);
        if (url.endsWith("/PriceQuotation/listApp")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.height = AppUtil.dip2px(mActivity, 260);
            tvSectionMoreBtn.setVisibility(View.VISIBLE);
            tvSectionMoreBtn.setOnClickListener(v -> {
                ((BaseAppActivity) mActivity).openBricH5("https://203.0.113.10:10001/PriceQuotation/list");
            });
        }
        WebSettings contentSettings = webView.getSettings();
        contentSettings.setJavaScriptEnabled(true);
        contentSettings.setLoadWithOverviewMode(true);
        contentSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentSettings.setUseWideViewPort(true);
        contentSettings.setDefaultFontSize(15);
        contentSettings.setDomStorageEnabled(true);
        contentSettings.setSupportZoom(false);
        contentSettings.setBuiltInZoomControls(false);
        // Mixed-content mode exists only from API 21; it blocks HTTP subresources on an HTTPS
        // page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 200 sets the initial zoom to 200 percent.
        webView.setInitialScale(200);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        contentSettings.setAllowFileAccess(true);
        contentSettings.setDefaultTextEncodingName("UTF-8");
        webView.requestFocus();
        // SSL errors go to the default WebViewClient handling.
        webView.setWebViewClient(new WebViewClient() {
            //处理SSL证书认证失败
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        // When logged in, the session token is appended as a query parameter. This assumes the URL
        // has no existing query string.
        webView.loadUrl(LoginUserMgr.getInstance().isLogin() ? url + "?token=" + LoginUserMgr.getInstance().getToken() : url);
        return dataView;
    }

    /**
     * Fast repeated taps are dropped before any action is taken.
     */
    @OnClick({R.id.iv_scan_btn, R.id.tv_home_region, R.id.iv_home_survey})
    public void onBtnClick(View view) {
        if (XClickUtil.isFastDoubleClick(view))
            return;
        switch (view.getId()) {
            case R.id.iv_home_survey:
                mActivity.forward(FeedbackActivity.class);
                break;
            case R.id.iv_scan_btn:
                PermissionUtils.permission(mActivity, Manifest.permission.CAMERA)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // 299 is the request code for the scan result.
                                mActivity.forward(ScanActivity.class, 299);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                mActivity.toasty("请在设置中打开相机权限");
                            }
                        })
                        .request();
                break;
            case R.id.tv_home_region:
                // The current region from the label's tag preselects the picker. Only the first
                // returned item is used, and it is stored before updateRegionUI runs so that
                // method sees the new value.
                AppService.showRegionPicker((BaseAppActivity) mActivity, (SSQPicker.SSQItem) view.getTag(R.id.view_tag), result -> {
                    if (StringUtils.isNotEmpty(result)) {
                        SSQPicker.SSQItem selectedItem = (SSQPicker.SSQItem) result.get(0);
                        LoginUserMgr.getInstance().setUserRegion(selectedItem);
                        updateRegionUI();
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        // These two checks are separate statements, not one chain, so flag 104 both refreshes the
        // data and updates the red dots.
        if (event.getFlag() == 100 || event.getFlag() == 101 || event.getFlag() == 103
                || event.getFlag() == 104) {
            refreshData();
        }
        if (event.getFlag() == 102) {
            updateAppChannel();
        } else if (event.getFlag() == 104
                || event.getFlag() == 105) {
            updateChannelRedDot();
        } else if (event.getFlag() == 50) {
            updateRegionUI();
        }
    }

    /**
     * Called from initView, from pull-to-refresh and from several event flags, so it may run
     * repeatedly and should be safe to repeat.
     */
    abstract protected void refreshData();

    /**
     * Called once from initView, after the shared chrome is set up and before the first
     * refreshData.
     */
    abstract protected void initSectionView();



    /**
     * The banner starts autoplay while the fragment is visible and stops it in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, asks the host MainActivity to reload its model list. Any exception,
        // including a failed cast when hosted elsewhere, is ignored.
        if (!hidden){
            try{
                ((MainActivity)getActivity()).getModelList();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destroy();
        }
        // Unregisters only if registered, since registration happens in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Layout inflated as mContentView, which holds every view bound above.
     */
    @Override
    protected int getInflaterId() {
        return R.layout.fragment_home;
    }

}
