/*
 * Walks the rows of the 我的 menu for signed-in users: credit pages with their appeals, the shipping
 * address list and form, about, feedback, and the web pages for the agreements and orders. menu
 * scrolls MyFragment's list until the row has a view and taps it. Each test then opens the screen
 * that tap started, drives it, and checks what the back end stored or what the page served. Test
 * data goes straight into the store's tables before sign-in, and rows are found again afterwards
 * by name or id.
 */
package com.renlezo.sugar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.common.WebViewActivity;
import com.renlezo.sugar.activity.fragment.MyFragment;
import com.renlezo.sugar.activity.user.address.ShippingAddressEditActivity;
import com.renlezo.sugar.activity.user.address.ShippingAddressListActivity;
import com.renlezo.sugar.activity.user.credit.CreditAppealActivity;
import com.renlezo.sugar.activity.user.credit.CreditFactoryActivity;
import com.renlezo.sugar.activity.user.credit.CreditPersonalActivity;
import com.renlezo.sugar.activity.user.sys.AboutActivity;
import com.renlezo.sugar.activity.user.sys.FeedbackActivity;
import com.renlezo.sugar.core.LoginUserMgr;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import sugar.server.Json;

/** 我的: credit scores and appeals, shipping addresses, about, feedback, the agreement and mall pages. */
public class MyMenuTest extends AccountBase {

    /** 我的 → the row named, the list scrolled until it shows. */
    static void menu(MainActivity main, String row) {
        myTab(main);
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView().findViewById(R.id.recyclerview);
        // The search for the row only starts once the adapter holds more than three items.
        until("the menu", () -> list.getAdapter().getItemCount() > 3);
        // A RecyclerView only lays out rows near the visible area, so a row further down has no
        // view to find. The loop scrolls one position at a time, letting layout run each step,
        // until the row shows or the last position is passed. tap then waits for it in the usual
        // way.
        for (int i = 1; find(list, row) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(100);
        }
        tap(list, row);
    }

    /**
     * The trimmed text of one view of the activity.
     */
    static String shown(Activity a, int id) {
        return text(a.findViewById(id)).trim();
    }

    /** Appeals against the record on screen; an empty reason is refused without a request. */
    static void appeal(Activity credit, long creditId, String reason) {
        // The title bar's right button opens the appeal form, and the request must carry the
        // credit record's id as sourceId.
        press(credit, R.id.navi_right_txt_btn);
        Intent request = started(CreditAppealActivity.class);
        assertEquals(creditId, request.getLongExtra("sourceId", 0));
        CreditAppealActivity form = open(CreditAppealActivity.class, request);
        // Counting appeals before the empty submit shows that the refusal sent nothing to the
        // server.
        int before = server.store().table("creditAppeals").all().size();
        press(form, R.id.tv_bottom_btn);
        assertEquals("请输入申诉理由", toast());
        assertEquals(before, server.store().table("creditAppeals").all().size());
        type(form, R.id.et_appeal_content, reason);
        press(form, R.id.tv_bottom_btn);
        until("the appeal sent", form::isFinishing);
        // The appeal is matched by both reason and credit id, since the table may hold other
        // appeals.
        assertTrue(server.store().table("creditAppeals").all().stream().anyMatch(a -> reason.equals(Json.str(a, "appealReason"))
                && Json.same(a, "creditId", creditId)));
    }

    @Test
    public void farmerSeesCreditAndAppeals() {
        menu(signIn(FARMER), "我的信用");
        CreditPersonalActivity credit = next(CreditPersonalActivity.class);
        // The score arrives after the screen opens, so the test waits for it before reading the
        // name and rating; a score of 88 shows as 良好.
        until("the score", () -> "88".equals(shown(credit, R.id.tv_credit_score)));
        assertEquals("王建华", shown(credit, R.id.tv_farmer_name));
        assertEquals("良好", shown(credit, R.id.tv_credit_rating));
        appeal(credit, 1, "去年交售记录有误");
    }

    /** No appeal against a score of 0; without a record the score shows "-". */
    @Test
    public void zeroOrMissingScoreHasNoAppeal() {
        // The copy of seeded user 1 gets a credit record of its own with score 0, so the seeded
        // records stay as they are.
        JsonObject me = account("13900001020", 1);
        JsonObject record = server.store().table("credits").insert(Json.obj("sourceId", me.get("id"), "sourceType", 1,
                "sourceName", "韦小宝", "sourceScore", 0, "status", 1));
        menu(signIn("13900001020"), "我的信用");
        CreditPersonalActivity credit = next(CreditPersonalActivity.class);
        until("the score", () -> "0".equals(shown(credit, R.id.tv_credit_score)));
        assertEquals("较差", shown(credit, R.id.tv_credit_rating));
        // A score of 0 shows as 较差, and the appeal button stays hidden.
        assertFalse(credit.findViewById(R.id.navi_right_txt_btn).isShown());
        // With the record deleted, the refresh button reloads and finds nothing, which shows as a
        // dash and still hides the appeal button.
        server.store().table("credits").delete(Json.num(record, "id", 0));
        press(credit, R.id.tv_credit_refresh_btn);
        until("no score", () -> "-".equals(shown(credit, R.id.tv_credit_score)));
        assertFalse(credit.findViewById(R.id.navi_right_txt_btn).isShown());
    }

    @Test
    public void factoryAdminSeesFactoryCreditAndAppeals() {
        menu(signIn("13800000003"), "我的信用");
        CreditFactoryActivity credit = next(CreditFactoryActivity.class);
        until("the score", () -> "92".equals(shown(credit, R.id.tv_credit_score)));
        assertEquals("宾阳蔗香糖业有限公司", shown(credit, R.id.tv_factory_name));
        assertEquals("优秀", shown(credit, R.id.tv_credit_rating));
        // The factory's record is credit 4, and the appeal must carry that id.
        appeal(credit, 4, "榨季收购价格已按时兑付");
    }

    static ShippingAddressListActivity addresses(String phone) {
        menu(signIn(phone), "收货地址管理");
        return next(ShippingAddressListActivity.class);
    }

    @Test
    public void addressIsListedAndDeleted() {
        // Two addresses are inserted straight into the store for the new member, one marked
        // default and one not.
        long me = Json.num(account("13900001030", 1), "id", 0);
        JsonObject home = server.store().table("shippingAddresses").insert(Json.obj("memberId", me, "name", "覃家", "phoneNumber",
                "13900001030", "province", "广西壮族自治区", "city", "南宁市", "region", "宾阳县", "areaId", "450126",
                "detailAddress", "宾州镇1号", "defaultStatus", 1));
        server.store().table("shippingAddresses").insert(Json.obj("memberId", me, "name", "覃店", "phoneNumber",
                "13900001031", "province", "广西壮族自治区", "city", "南宁市", "region", "隆安县", "areaId", "450123",
                "detailAddress", "城厢镇2号", "defaultStatus", 0));
        ShippingAddressListActivity list = addresses("13900001030");
        // Waits until the second address is listed, then checks that the first shows its province,
        // city, region and detail joined into one line.
        until("both listed", () -> screenText().contains("覃店"));
        assertTrue(screenText().contains("广西壮族自治区南宁市宾阳县宾州镇1号"));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The second row holds the non-default address. Deleting it after the dialog's 确定 must
        // remove that row from the store and the screen and leave the default one.
        tap(rows.getChildAt(1), "删除");
        tap(dialog(), "确定");
        until("deleted", () -> "删除成功".equals(toast()));
        assertNull(server.store().table("shippingAddresses").findBy("name", "覃店"));
        assertNotNull(server.store().table("shippingAddresses").find(Json.num(home, "id", 0)));
        assertFalse(screenText().contains("覃店"));
    }

    @Test
    public void addressIsAddedAndEdited() {
        ShippingAddressListActivity list = addresses("13900001032");
        tap(list, "新建收货地址");
        Intent request = started(ShippingAddressEditActivity.class);
        ShippingAddressEditActivity form = open(ShippingAddressEditActivity.class, request);
        // Submit checks the fields in order, the name first and then the area, and each refusal
        // shows its own toast.
        press(form, R.id.tv_address_submit_btn);
        assertEquals("请输入收货人姓名", toast());
        type(form, R.id.et_address_username, "蓝海");
        type(form, R.id.et_address_mobile, "13900001032");
        press(form, R.id.tv_address_submit_btn);
        assertEquals("请选择省市区", toast());
        // This form's area picker starts at the province, so three levels reach the county.
        pickArea(form, R.id.tv_address_ssq, "广西壮族自治区", "南宁市", "宾阳县");
        type(form, R.id.et_address_info, "新桥镇8号");
        // The default switch makes the new address the default, stored as defaultStatus 1.
        press(form, R.id.tv_address_set_default_btn);
        press(form, R.id.tv_address_submit_btn);
        until("saved", form::isFinishing);
        // The form's result is handed back to the list, which reloads and shows the new address.
        answer(form, list, request);
        until("listed", () -> text(list.getWindow().getDecorView()).contains("广西壮族自治区南宁市宾阳县新桥镇8号"));
        JsonObject saved = server.store().table("shippingAddresses").findBy("name", "蓝海");
        assertEquals("450126", Json.str(saved, "areaId"));
        assertEquals(1, Json.num(saved, "defaultStatus", 0));

        // With one address listed, its edit button opens the form again. Only the name is retyped,
        // and the row is looked up by its saved id to see the change.
        press(list.findViewById(R.id.recyclerview).findViewById(R.id.iv_address_edit_btn));
        request = started(ShippingAddressEditActivity.class);
        form = open(ShippingAddressEditActivity.class, request);
        type(form, R.id.et_address_username, "蓝海洋");
        press(form, R.id.tv_address_submit_btn);
        until("edited", form::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("蓝海洋", Json.str(server.store().table("shippingAddresses").find(Json.num(saved, "id", 0)), "name"));
    }

    @Test
    public void aboutShowsVersionAndQrCode() {
        menu(signIn(FARMER), "关于我们");
        AboutActivity about = next(AboutActivity.class);
        // The version shown is the app's version name with a v in front.
        assertEquals("v1.0.0", shown(about, R.id.tv_app_version));
        ImageView qr = about.findViewById(R.id.iv_app_qrcode);
        // Glide keeps its request on the image view under its custom target tag, so the wait ends
        // when that request has completed.
        until("the QR code loaded", () -> ((Request) qr.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
    }

    @Test
    public void feedbackIsSent() {
        menu(signIn(FARMER), "意见反馈");
        FeedbackActivity form = next(FeedbackActivity.class);
        press(form, R.id.tv_feedback_submit_btn);
        assertEquals("请输入您的意见或建议", toast());
        type(form, R.id.et_feedback_content, "希望增加语音播报砍票");
        press(form, R.id.tv_feedback_submit_btn);
        until("sent", form::isFinishing);
        assertEquals("反馈成功", toast());
        // The feedback must be stored under user 1 with the typed text.
        assertTrue(server.store().table("feedbacks").all().stream().anyMatch(f -> Json.same(f, "userId", 1)
                && "希望增加语音播报砍票".equals(Json.str(f, "content"))));
    }

    /** The page the web view loads: its address (on this machine, the token added) and what the server answers there. */
    static String webPage(String path) throws Exception {
        // Takes the web screen that the menu row just started and reads the address its web view
        // loaded last. The address must go to the host in the sugar.host system property, followed
        // by the given path, and end with the session's token.
        WebViewActivity web = next(WebViewActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://" + System.getProperty("sugar.host") + path));
        assertTrue(url, url.endsWith("token=" + LoginUserMgr.getInstance().getToken()));
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {
            }

            public void checkServerTrusted(X509Certificate[] c, String a) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        // The same address is then fetched over HTTPS and the body returned as UTF-8 text, so the
        // tests can check what the server serves for this user.
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setSSLSocketFactory(tls.getSocketFactory());
        c.setHostnameVerifier((h, s) -> true);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void agreementAndPrivacyPagesOpen() throws Exception {
        MainActivity main = signIn(FARMER);
        menu(main, "用户协议");
        // Both agreement pages come from port 10001, and each title must appear in the page
        // served.
        assertTrue(webPage(":10001/Agreement/user?").contains("用户协议"));
        menu(main, "隐私政策");
        assertTrue(webPage(":10001/Agreement/privacy?").contains("隐私政策"));
    }

    @Test
    public void myOrdersPageListsTheUsersOrders() throws Exception {
        // 我的订单 is tapped on the 我的 tab itself rather than through menu.
        tap(myTab(signIn(FARMER)), "我的订单");
        String page = webPage(":2222/pages/order/orderlist?status=0&");
        // The order list for status 0 must hold two of the order numbers and leave out a third.
        assertTrue(page, page.contains("DD2025000003") && page.contains("DD2025000006"));
        assertFalse(page, page.contains("DD2025000002"));
    }
}
