package com.beltatix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltatix.BaseApplication;
import com.beltatix.tools.R;
import com.beltatix.widgets.DefineLoadMoreView;
import com.beltatix.widgets.NoScrollWebView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

/**
 * App-wide helpers: sizes, version, network state and the shared setup of list and web views.
 */
public class AppUtil {

    /**
     * dp to px, rounded to the nearest pixel, e.g. 240dp at density 3 gives 720px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * versionName of this app's package, or "" when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            ALog.e(e);
            return "";
        }
    }

    /**
     * True when a network is connected. Reads the state through the application context, so it
     * works only after BaseApplication has started.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.mApp
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shared list setup: accent-coloured refresh spinner, vertical list, optional dividers, and
     * optionally the DefineLoadMoreView footer. Must run before the adapter is set, because the
     * footer is added to the list here. Without load-more the list never asks for the next page.
     */
    public static void initRefreshRecyclerView(Activity activity, SwipeRefreshLayout refreshLayout,
                                               SwipeRecyclerView recyclerView, boolean showLoadMore,
                                               boolean showDivider) {
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (showDivider) {
            recyclerView.addItemDecoration(new DefaultItemDecoration(
                    ContextCompat.getColor(activity, R.color.divider_color)));
        }
        if (showLoadMore) {
            DefineLoadMoreView loadMoreView = new DefineLoadMoreView(activity);
            recyclerView.addFooterView(loadMoreView);
            recyclerView.setLoadMoreView(loadMoreView);
        } else {
            recyclerView.setAutoLoadMore(false);
        }
    }

    /**
     * Shows an HTML fragment in the web view, scaled to the screen width, images included. A
     * null html shows an empty page.
     */
    public static void setUpWebView(Activity activity, NoScrollWebView webView, String html) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
