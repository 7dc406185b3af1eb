package com.renlezo.sugar.bric;

import static org.junit.Assert.assertTrue;

import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.renlezo.sugar.activity.MainActivity;

import org.junit.Test;

/** J29: the field module's web view, opened from the main app, and its JavaScript bridge. */
public class WebTest extends BricTest {

    /** Signs in and opens 糖业资讯 (channel 1) in the field module's web view. */
    static WebViewActivity news(String phone) {
        MainActivity main = signIn(phone);
        channel(main, "糖业资讯");
        return next(WebViewActivity.class);
    }

    @Test
    public void newsOpensWithTheToken() {
        WebViewActivity web = news(FARMER);
        assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").contains("NewsV2?token="));
    }
}
