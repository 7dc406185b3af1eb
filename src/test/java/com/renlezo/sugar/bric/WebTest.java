/*
 * Checks the field module's web view from the app side: the URLs it opens with, the answers its
 * JavaScript bridge loads back, which links leave the app, the file chooser's camera path, and the
 * contract pages. news() and contractRow() are the entry helpers, each signing in anew. bridge()
 * calls a bridge method, and loaded() is what every page answer is read from. Outside launches are
 * read through Robolectric's shadow of the activity, so no real dialer, browser or camera runs.
 */
package com.renlezo.sugar.bric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.ui.PDFPreviewActivity;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J29, J30: the field module's web view, opened from the main app, its JavaScript bridge; the contract PDF preview. */
public class WebTest extends BricTest {

    /** Signs in and opens 糖业资讯 (channel 1) in the field module's web view. */
    static WebViewActivity news(String phone) {
        MainActivity main = signIn(phone);
        channel(main, "糖业资讯");
        return next(WebViewActivity.class);
    }

    /** The row of a contract in 合同信息 (更多 on the home), on the tab given. */
    static View contractRow(String phone, String tab, String no) {
        MainActivity main = signIn(phone);
        // Answers the 合同信息 title view, whose parent also holds its 更多 button.
        View section = until("合同信息", () -> find(main.getWindow().getDecorView(), "合同信息"));
        press(((View) section.getParent()).findViewById(R.id.tv_section_more_btn));
        ContractListActivity list = next(ContractListActivity.class);
        View root = list.getWindow().getDecorView();
        tap(root, tab);
        // A contract number may appear bare or after the 订单编号： label, so both texts are tried.
        View v = until(no + " listed", () -> find(root, no) != null ? find(root, no) : find(root, "订单编号：" + no));
        // Climbs from the number's text view to the first ancestor holding a detail button, which
        // is the row. The number must sit inside such a row.
        while (v.findViewById(R.id.tv_contract_detail_btn) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void newsOpensWithTheTokenAndAnswersTheBridge() {
        System.setProperty("sugar.location", "23.2301,108.8012");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        WebViewActivity web = news(FARMER);
        assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").contains("NewsV2?token="));
        // From the fed position 23.2301, 108.8012, this centre is about 23 m away and the next one
        // about 13 km away, on either side of 500. The page is answered true, then false.
        bridge(web, "checkLocation", "23.2300", "108.8010", "500");
        until("inside the circle", () -> "javascript:checkLocationCallBack(true)".equals(loaded(web)) ? true : null);
        bridge(web, "checkLocation", "23.3000", "108.9000", "500");
        until("asked again, outside", () -> "javascript:checkLocationCallBack(false)".equals(loaded(web)) ? true : null);
        bridge(web, "didLocationAction");
        // The position answer gives longitude first, hence the 108.80 prefix.
        until("position", () -> loaded(web).startsWith("javascript:androidSetLocation(108.80") ? true : null);
        bridge(web, "doTel", "07718000000");
        // doTel starts an activity whose data is the number's tel: URI.
        assertEquals("tel:07718000000", shadowOf(web).getNextStartedActivity().getDataString());
        bridge(web, "back");
        assertTrue(web.isFinishing());
    }

    @Test
    public void linksOfPort808AndTelOpenOutsideTheApp() {
        WebViewActivity web = news(FARMER);
        com.tencent.smtt.sdk.WebView x5 = find(web.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class);
        com.tencent.smtt.sdk.WebViewClient client = x5.getWebViewClient();
        // Links on port 808 are handed to an outside activity that gets the link as its data.
        client.shouldOverrideUrlLoading(x5, "https://203.0.113.10:808/item");
        assertEquals("https://203.0.113.10:808/item", shadowOf(web).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(x5, "tel:07718000000");
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(x5, "https://203.0.113.10:10001/NewsV2/article/1");
        // Any other link starts nothing and is loaded in the web view itself.
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        assertTrue(loaded(web), loaded(web).endsWith("/NewsV2/article/1"));
    }

    @Test
    public void cancellingTheCameraGivesThePageNoFile() throws Exception {
        WebViewActivity web = news(FARMER);
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A camera activity with an ACTION_IMAGE_CAPTURE filter is registered in the shadow
        // package manager, so the capture intent has a handler.
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(camera, capture);
        com.tencent.smtt.sdk.WebView x5 = find(web.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class);
        List<Uri[]> given = new ArrayList<>();
        // The callback records every value the page would receive. The params ask for images.
        x5.getWebChromeClient().onShowFileChooser(x5, given::add, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // The chooser pops a window, and its camera item starts the capture activity for a result.
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, given.size());
        // A cancelled capture still answers the page exactly once, with null.
        assertNull(given.get(0));
    }

    @Test
    public void channelsOpenTheirPages() {
        MainActivity main = signIn(FARMER);
        channel(main, "农技课堂");
        // started() returns the intent sent for WebViewActivity. Both channels open pages on port
        // 8815, the second with a token.
        assertTrue(started(WebViewActivity.class).getStringExtra("url").contains(":8815/#/agricultural-class"));
        channel(main, "庄稼医院");
        assertTrue(started(WebViewActivity.class).getStringExtra("url").contains(":8815/#/crop-hospital?token="));
    }

    @Test
    public void unverifiedFarmerSignsOnTheESignPage() {
        View row = contractRow(FARMER26, "待签约", "HT202445012604");
        // A farmer without verification gets a 签约 button on a pending contract.
        assertEquals("签约", ((TextView) row.findViewById(R.id.tv_contract_orange_btn)).getText().toString());
        press(row.findViewById(R.id.tv_contract_orange_btn));
        Intent page = started(WebViewActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/fadada/person/signPage?contractNo=HT202445012604"));
        // The started intent is launched through open() to check that the page really loads the
        // signing URL.
        WebViewActivity web = open(WebViewActivity.class, page);
        assertTrue(loaded(web), loaded(web).contains("signPage"));
    }

    @Test
    public void farmerPreviewsASignedContract() {
        press(contractRow(FARMER, "已签约", "HT202445012602").findViewById(R.id.tv_contract_detail_btn));
        ContractDetailShowActivity detail = next(ContractDetailShowActivity.class);
        View btn = until("查看合同", () -> detail.findViewById(R.id.navi_right_txt_btn2).getVisibility() == View.VISIBLE
                ? detail.findViewById(R.id.navi_right_txt_btn2) : null);
        press(btn);
        PDFPreviewActivity pdf = next(PDFPreviewActivity.class);
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_commit).getVisibility());
        // Waits until the progress hint leaves its starting text, then requires it not to report a
        // failed download.
        until("downloaded", () -> !"开始下载PDF文件...".equals(text(pdf.findViewById(R.id.tv_progress_hint))) ? true : null);
        assertTrue(text(pdf.findViewById(R.id.tv_progress_hint)), !text(pdf.findViewById(R.id.tv_progress_hint)).contains("下载失败"));
    }
}
