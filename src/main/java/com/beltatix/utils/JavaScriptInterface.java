/*
 * Bridge object whose annotated methods WebView JavaScript can call to preview an image or to go
 * back.
 */
package com.beltatix.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.beltatix.base.ImagePreviewActivity;

public class JavaScriptInterface {
  private Context context;

  public JavaScriptInterface(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public void openImage(String url) {
    ImagePreviewActivity.preview(context, url);
  }

  /**
   * The context must be an Activity, or this cast throws ClassCastException.
   */
  @JavascriptInterface
  public void back() {
    ((Activity)context).onBackPressed();
  }


}
