package com.renlezo.sugar.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.StringUtils;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.base.BaseAppActivity;
import com.renlezo.sugar.http.HostSetting;

/**
 * H5 页面 in the platform WebView (openH5 has already added the token).
 * showTop shows the app's title bar with its back button; its title is the given one, or the
 * page's own title when none is given. Without the title bar the page fills the screen, and
 * showBack then puts a back button over it. Back first steps back through the page's history,
 * then closes the screen.
 */
public class WebViewActivity extends BaseAppActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    public static void openUrl(BaseActivity fromActivity, String title, String url, boolean showTop, boolean showBack) {
        Intent intent = new Intent(fromActivity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("showTop", showTop);
        intent.putExtra("showBack", showBack);
        fromActivity.forward(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initNaviHeadView() {
        if (!getIntentBoolean("showTop")) {
            hideViewId(R.id.navi_bg_layout, true);
            if (getIntentBoolean("showBack")) {
                showViewById(R.id.tv_webview_back_btn);
            }
        }
        addTextViewByIdAndStr(R.id.navi_title_txt, getIntentString("title"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone links open the dialer; every other link stays in this view.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(HostSetting.apply(url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtils.isEmpty(getIntentString("title")) && StringUtils.isNotEmpty(title)) {
                    addTextViewByIdAndStr(R.id.navi_title_txt, title);
                }
            }
        });
        webView.loadUrl(HostSetting.apply(getIntentString("url")));
        findViewById(R.id.tv_webview_back_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onNaviLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
