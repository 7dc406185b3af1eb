/*
 * Looks up the activity's web view and progress bar inside a source view, by default the window's
 * decor view, and stores them in the activity's fields; unbind then sets those fields back to
 * null.
 */
package com.renlezo.sugar.activity.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlezo.sugar.R;

/**
 * Binds the web view and its loading bar. A missing required view throws.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * The lookups run at once in the decor view, so the content view must already be set or they
   * throw.
   */
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressbar = null;
  }
}
