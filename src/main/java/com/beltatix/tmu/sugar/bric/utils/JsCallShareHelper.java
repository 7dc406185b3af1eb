/*
 * Bridge object for a WebView: page JavaScript calls didShareClick with share details. The method
 * only writes title, content, image, alternate title, then webUrl to the log.
 */
package com.beltatix.tmu.sugar.bric.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JsCallShareHelper {
    private Activity mActivity;
    public JsCallShareHelper(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Without this annotation the method is not visible to JavaScript on API 17 and later.
     */
    @JavascriptInterface
    public void didShareClick(String title,String content,String webUrl,String imageUrl,String title_cf){
        AppLog.w("====JS调用Android的分享方法===title:"+title+
        "==content:"+content+
        "==imageUrl:"+imageUrl+"==title_cf="+title_cf);
        AppLog.w("==didShareClick==webUrl:"+webUrl);
    }
}
