/*
 * Checks the home screen of each role against the back end's own answers. Each test signs in a
 * seeded account, fetches the figures the home should show through backEnd, waits for the home
 * text to contain them, then taps items and 更多 links to see which activity starts and with which
 * extra. The text helpers treat the screen text as lines, so a figure is found as the line right
 * after its label. Other tests cover the region picker and its weather card, choosing the region
 * from a location, the channels on the strip and its red dot on cut-ticket events.
 */
package com.renlezo.sugar.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltatix.bean.MessageEvent;
import com.beltatix.tmu.sugar.bric.ui.MassifDetailActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.kaelli.niceratingbar.NiceRatingBar;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.contract.ContractDetailShowActivity;
import com.renlezo.sugar.activity.contract.ContractListActivity;
import com.renlezo.sugar.activity.contract.CutDispatchIndexActivity;
import com.renlezo.sugar.activity.index.search.SearchActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderDetailActivity;
import com.renlezo.sugar.activity.transport.driver.DriverLogisticsActivity;
import com.renlezo.sugar.adapter.HomeChannelAdapter;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.core.LoginUserMgr;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import static org.robolectric.Shadows.shadowOf;

/** Job D: the home of each role, the region and weather card, the channel strip and its red dot. */
public class HomeTest extends StartCase {

    /** The data of the back end's answer to the signed-in user (port/path?query), to compare the figures with. */
    private static Object backEnd(String portPath) throws Exception {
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
        // The port and path come as one string: 28687/share/getRealTimeDataStatistics is appended
        // after the host from the sugar.host property and a colon.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://" + System.getProperty("sugar.host") + ":" + portPath).openConnection();
        c.setSSLSocketFactory(tls.getSocketFactory());
        c.setHostnameVerifier((h, s) -> true);
        // The current token goes in the USER_TOKEN header, so the answer is the one for the user
        // the app is showing.
        c.setRequestProperty("USER_TOKEN", LoginUserMgr.getInstance().getToken());
        try (InputStream in = c.getInputStream()) {
            // Returns only the data member, which may be an object, an array or a plain number;
            // callers cast it to what each endpoint gives.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("data");
        }
    }

    /** The line shown after a label (the figure under it). */
    private static String after(String text, String label) {
        // For the text a, 订单签订数, 12 on three lines and the label 订单签订数, it returns 12. The label
        // must be a whole line; a missing label, or one on the last line, gives null.
        String[] lines = text.split("\n");
        int i = Arrays.asList(lines).indexOf(label);
        return i >= 0 && i + 1 < lines.length ? lines[i + 1] : null;
    }

    private static String shown(MainActivity main, int id) {
        // Trimmed, so padding around a figure does not break the equality checks.
        return text(home(main).getView().findViewById(id)).trim();
    }

    /** Taps the 更多 of the home section with this title. */
    private static void more(MainActivity main, String section) {
        // The title's parent holds both the title and its 更多 button, so the button found is the
        // one of this section, not the first on the home.
        click(((View) find(home(main).getView(), section).getParent()).findViewById(R.id.tv_section_more_btn));
    }

    private static String extra(Class<?> cls, String key) {
        // The string extra of the intent that started cls.
        return started((Class) cls).getStringExtra(key);
    }

    /** The addresses the chart web views of the home loaded. */
    private static List<String> charts(View v) {
        // Collects the last URL loaded by each WebView under v, depth first, so the lists compared
        // in the tests follow layout order.
        List<String> urls = new ArrayList<>();
        if (v instanceof WebView) {
            urls.add(shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                urls.addAll(charts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return urls;
    }

    @Test
    public void guestSeesBannerAndNews() {
        MainActivity main = openMain();
        homeShows(main, "2024/2025年榨季开榨工作部署会召开");
        Banner banner = home(main).getView().findViewById(R.id.index_banner);
        // A guest is expected to get exactly the two public banners.
        until("the public banners", () -> banner.getRealCount() == 2);
        tapHolder(find(home(main).getView(), "2024/2025年榨季开榨工作部署会召开"));
        // The news item opens the web view at an address ending in the article's id.
        assertTrue(extra(WebViewActivity.class, "url").endsWith("/NewsV2/article/00000000-0000-4000-8000-000000000001"));
    }

    @Test
    public void governmentSeesThreeFiguresAndNews() throws Exception {
        MainActivity main = signIn("13800000006");
        String home = homeShows(main, "蔗区道路改造工程完工");
        JSONObject stat = (JSONObject) backEnd("28687/share/getRealTimeDataStatistics");
        // The figure must be the line right after its label, so the label, a newline and the value
        // are awaited together.
        home = homeShows(main, "种植面积（亩）\n" + stat.getString("plantingArea"));
        assertEquals(stat.getString("contractCount"), after(home, "订单签订数"));
        assertEquals(stat.getString("area"), after(home, "签约面积（亩）"));
        // The government home shows three figures and not the signed-farmer count that the factory
        // home has.
        assertFalse(home.contains("签约蔗户数"));
    }

    @Test
    public void regionPickShowsItsWeather() {
        MainActivity main = openMain();
        homeShows(main, "多云");
        assertEquals("南宁市", shown(main, R.id.tv_home_region)); // the first of the regions SugarApp loaded
        click(home(main).getView().findViewById(R.id.tv_home_region));
        // The picker is the latest dialog; choosing 柳州市 must reload the weather and store that
        // region on the user.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "柳州市"));
        homeShows(main, "小雨");
        // The weather card shows temperature, condition and range as separate lines.
        assertTrue(shown(main, R.id.layout_index_weather).contains("18℃\n小雨\n15℃~21℃"));
        assertEquals("柳州市", LoginUserMgr.getInstance().getUserRegion().getName());
    }

    @Test
    public void locationPicksTheRegion() {
        // The location is passed as a system property and cleared in finally, so it does not carry
        // into later tests.
        System.setProperty("sugar.location", "22.38,107.36,崇左市");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            MainActivity main = openMain();
            homeShows(main, "多云");
            click(home(main).getView().findViewById(R.id.et_home_search)); // the search screen asks for the position
            open(SearchActivity.class, started(SearchActivity.class));
            // The weather 晴 shows once the located region has replaced the first one.
            homeShows(main, "晴");
            assertEquals("崇左市", shown(main, R.id.tv_home_region));
        } finally {
            System.clearProperty("sugar.location");
        }
    }

    private static View channelView(MainActivity main, String name) {
        // Scrolls the strip to the channel's adapter position so its view gets bound, then waits
        // for the view; get() throws when no channel has that name.
        List<ChannelBean> data = ((HomeChannelAdapter) channelStrip(main).getAdapter()).getData();
        channelStrip(main).scrollToPosition(data.indexOf(data.stream().filter(c -> c.getName().equals(name)).findFirst().get()));
        return until(name + " on the strip", () -> find(channelStrip(main), name));
    }

    /** Taps a channel of the strip in the looper step that finds it (the strip rebinds when the public apps come back). */
    private static void tapChannel(MainActivity main, String name) {
        channelView(main, name);
        until(name + " tapped on the strip", () -> tapNow(channelStrip(main), name));
    }

    private static int redDot(MainActivity main, String channel) {
        // The red dot sits in the item layout two levels above the name view; the raw visibility
        // is returned so callers compare it with View.GONE or View.VISIBLE.
        return ((View) channelView(main, channel).getParent().getParent()).findViewById(R.id.layout_channel_red_dot).getVisibility();
    }

    @Test
    public void channelStripFollowsTheRoleAndTheServer() throws Exception {
        MainActivity main = signIn(FARMER);
        // The farmer starts with the audited grower's ids in registry order plus the two public
        // apps.
        until("the farmer's channels", () -> channels(main).equals(Arrays.asList(25, 1, 2, 3, 4, 5, 6, 7, 9, 16, 29, 32, 101, 102)));
        // A public app is inserted straight into the store and deleted in finally; its new id is
        // expected among the strip's channels.
        long app = insert("sysApplications", "{name: '农机调度', sort: 4, linkUrl: 'Apps/machine', logoUrl: 'files/app-tq.jpg', enable: 1, status: 1}");
        try {
            tab(main, "消息");
            tab(main, "首页"); // the home shown again refreshes the public apps
            until("the new public app", () -> channels(main).contains((int) app));
        } finally {
            server.store().table("sysApplications").delete(app);
        }
        tapChannel(main, "价格行情");
        // The price channel opens a web view whose address carries the user's token.
        assertTrue(extra(WebViewActivity.class, "url").contains(":10001/PriceQuotation/list?token="));
    }

    @Test
    public void redDotOfCutTicketsOnEvents104And105() throws Exception {
        // Event 104 is tried as the factory and 105 as another account. For each, the back end
        // must report pending tickets, the dot must be hidden before the event, and it must show
        // after it.
        for (int event : new int[]{104, 105}) {
            MainActivity main = signIn(event == 104 ? FACTORY : "13800000004");
            assertTrue((Integer) backEnd("28681/api/transportation/waybill/getConfirmTicketEnterNum") > 0);
            assertEquals(View.GONE, redDot(main, "砍收调度"));
            EventBus.getDefault().post(new MessageEvent(event, "报进审核"));
            until("the red dot after " + event, () -> redDot(main, "砍收调度") == View.VISIBLE);
        }
    }

    @Test
    public void factoryHome() throws Exception {
        MainActivity main = signIn(FACTORY);
        JSONObject stat = (JSONObject) backEnd("28687/share/getRealTimeDataStatistics");
        JSONObject cars = (JSONObject) backEnd("28681/api/transportation/waybill/getHomeStatistics");
        JSONObject intake = (JSONObject) backEnd("65006/supply/supplyWeightTicket/getCount");
        String home = homeShows(main, "进厂数量(吨)\n" + intake.getString("todayCount"));
        home = homeShows(main, "签约蔗户数\n" + stat.getString("farmerCount"));
        assertEquals(stat.getString("contractCount"), after(home, "订单合同数"));
        assertEquals(stat.getString("area"), after(home, "上报面积(亩)"));
        assertEquals(stat.getString("cutTicketCount"), after(home, "砍票数量"));
        assertEquals(cars.getString("sendCarNum"), after(home, "派车数量"));
        View card = home(main).getView().findViewById(R.id.layout_index_stat_content);
        // third is the column holding 进厂数量(吨); in window coordinates its right edge must not pass
        // the card's right edge.
        View third = (View) find(card, "进厂数量(吨)").getParent();
        int[] at = new int[2], cardAt = new int[2];
        third.getLocationInWindow(at);
        card.getLocationInWindow(cardAt);
        assertTrue("the third column fits its card", at[0] + third.getWidth() <= cardAt[0] + card.getWidth());
        // The pending count is fetched again here and joined to its label line.
        home = homeShows(main, "报进待审核\n" + backEnd("28681/api/transportation/waybill/getConfirmTicketEnterNum"));
        tapHolder(find(home(main).getView(), "报进审核"));
        started(CutDispatchIndexActivity.class);
    }

    @Test
    public void hamletHome() throws Exception {
        MainActivity main = signIn("13800000005");
        JSONObject stat = (JSONObject) backEnd("28687/share/getRealTimeDataStatistics");
        // The hamlet's parcels with tabType 1: every code must show on the home, and the first
        // must open its detail with its id as massifId.
        JSONArray parcels = ((JSONObject) backEnd("28687/purchase/parcel/queryParcelList?tabType=1&pageNum=1&pageSize=10")).getJSONArray("records");
        assertTrue(parcels.length() > 0);
        String home = homeShows(main, "签约蔗户数\n" + stat.getString("farmerCount"));
        assertEquals(stat.getString("cutTicketCount"), after(home, "砍票数量"));
        for (int i = 0; i < parcels.length(); i++) {
            homeShows(main, "地块编号: " + parcels.getJSONObject(i).getString("parcelCode"));
        }
        tapHolder(find(home(main).getView(), "地块编号: " + parcels.getJSONObject(0).getString("parcelCode")));
        assertEquals(parcels.getJSONObject(0).getString("id"), extra(MassifDetailActivity.class, "massifId"));
        more(main, "地块确认");
        // The hamlet's plot section leads to the admin plot screen with identity 64, the same as
        // its channel 15.
        assertEquals("64", extra(MassifManageAdminActivity.class, "identity"));
    }

    @Test
    public void purchaseSiteHome() throws Exception {
        MainActivity main = signIn("13800000010");
        JSONObject stat = (JSONObject) backEnd("65006/supply/supplyWeightTicket/realTimeCount");
        JSONArray tickets = ((JSONObject) backEnd("28687/purchase/cutTicket/queryCutTickList?pageNum=1&pageSize=10")).getJSONArray("records");
        // The last ticket of the first page is awaited before the three weight figures are
        // compared.
        homeShows(main, tickets.getJSONObject(tickets.length() - 1).getString("cutTicketCode"));
        assertEquals(stat.getString("cumulativeWeight"), shown(main, R.id.tv_weight_total));
        assertEquals(stat.getString("admissionWeight"), shown(main, R.id.tv_weight_coming));
        assertEquals(stat.getString("surplusWeight"), shown(main, R.id.tv_weight_remain));
        more(main, "砍票信息");
        started(CutDispatchIndexActivity.class);
    }

    @Test
    public void farmerHome() throws Exception {
        MainActivity main = signIn(FARMER);
        JSONObject stat = (JSONObject) backEnd("65006/supply/supplyWeightTicket/indexCount");
        // pageSize 1 takes only the newest contract; the home shows its number after an 订单编号：
        // prefix.
        JSONObject contract = ((JSONObject) backEnd("28687/purchase/contract/list?queryType=1&pageNum=1&pageSize=1")).getJSONArray("records").getJSONObject(0);
        JSONArray parcels = ((JSONObject) backEnd("28687/purchase/parcel/queryParcelList?pageNum=1&pageSize=10")).getJSONArray("records");
        JSONArray tickets = ((JSONObject) backEnd("28687/purchase/cutTicket/queryCutTickList?pageNum=1&pageSize=5")).getJSONArray("records");
        homeShows(main, "订单编号：" + contract.getString("contractNo"));
        homeShows(main, parcels.getJSONObject(0).getString("parcelCode"));
        homeShows(main, tickets.getJSONObject(tickets.length() - 1).getString("cutTicketCode"));
        // The back end gives bare numbers; the home adds the unit 张, 元 or 吨 after each.
        assertEquals(stat.getJSONObject("amount").getString("weightTicketQty") + "张", shown(main, R.id.tv_stat_weight_order_count));
        assertEquals(stat.getJSONObject("amount").getString("income") + "元", shown(main, R.id.tv_stat_weight_total_earning));
        assertEquals(stat.getJSONObject("settlement").getString("weightAmount") + "吨", shown(main, R.id.tv_stat_weight_order_weight));
        assertEquals(stat.getJSONObject("unSettlement").getString("income") + "元", shown(main, R.id.tv_stat_weight_order_not_settle_money));
        String token = "?token=" + LoginUserMgr.getInstance().getToken();
        // Only the price list chart web view is expected, loaded with the token appended.
        assertEquals(Arrays.asList("https://203.0.113.174:10001/PriceQuotation/listApp" + token), charts(home(main).getView()));
        more(main, "价格行情");
        assertTrue(extra(WebViewActivity.class, "url").contains(":10001/PriceQuotation/list?token="));
        more(main, "我的地块");
        // The farmer's plot section opens with identity 72, where the hamlet gets 64.
        assertEquals("72", extra(MassifManageAdminActivity.class, "identity"));
        more(main, "合同信息");
        started(ContractListActivity.class);
        tapHolder(find(home(main).getView(), "订单编号：" + contract.getString("contractNo")));
        started(ContractDetailShowActivity.class);
    }

    @Test
    public void driverHomes() throws Exception {
        MainActivity main = signIn(DRIVER);
        JSONObject stat = (JSONObject) backEnd("28682/api/motorman/getSettleAccounts");
        // This endpoint answers with a bare array rather than a paged object with records.
        JSONArray waybills = (JSONArray) backEnd("28681/api/transportation/logistics/getLogisticsWaybillDriver?pageNum=1&pageSize=5");
        homeShows(main, "运单号: " + waybills.getJSONObject(0).getString("waybillNumber"));
        assertEquals(stat.getString("totalMoney") + "元", shown(main, R.id.tv_merchant_month_price));
        assertEquals(stat.getString("notSettleAccountsMoney") + "元", shown(main, R.id.tv_merchant_unsettlement_price));
        tapHolder(find(home(main).getView(), "运单号: " + waybills.getJSONObject(0).getString("waybillNumber")));
        started(TransitOrderDetailActivity.class);
        more(main, "我的运单");
        started(DriverLogisticsActivity.class);

        main = signIn("13800000012"); // flag 2: the supply-chain variant
        // The supply-chain driver's figures and orders come from other endpoints, and its waybill
        // number is the code field.
        JSONObject chain = (JSONObject) backEnd("65006/supply/supplyTransportation/count");
        JSONArray orders = ((JSONObject) backEnd("65006/supply/supplyTransportation/getPageListApp?pageNum=1&pageSize=5")).getJSONArray("records");
        homeShows(main, "运单号: " + orders.getJSONObject(0).getString("code"));
        assertEquals(chain.getString("settleAmount") + "元", shown(main, R.id.tv_merchant_settlement_price));
        tapHolder(find(home(main).getView(), "运单号: " + orders.getJSONObject(0).getString("code")));
        started(ChainOrderDetailActivity.class);
        more(main, "我的运单");
        started(ChainOrderActivity.class);
    }

    @Test
    public void merchantHome() throws Exception {
        MainActivity main = signIn("13800000013");
        JSONObject settle = ((JSONObject) backEnd("28682/api/store/getStoreReport")).getJSONObject("settleInfo");
        // Waits on the month total before reading the other figures; optString is used in the
        // lambda because getString throws a checked exception.
        until("the store report", () -> shown(main, R.id.tv_merchant_month_price).equals(settle.optString("totalMoney") + "元"));
        assertEquals(settle.getString("settleMoney") + "元", shown(main, R.id.tv_merchant_settlement_price));
        assertEquals(settle.getString("notSettleMoney") + "元", shown(main, R.id.tv_merchant_unsettlement_price));
        assertTrue(homeText(main).contains("今日销售") && homeText(main).contains("价格行情"));
        String token = "?token=" + LoginUserMgr.getInstance().getToken();
        // Two chart web views in layout order: today's sales, then the price list.
        assertEquals(Arrays.asList("https://203.0.113.10:10001/PriceQuotation/salesToday" + token,
                "https://203.0.113.10:10001/PriceQuotation/listApp" + token), charts(home(main).getView()));
    }

    @Test
    public void specialistHome() throws Exception {
        MainActivity main = signIn("13800000014");
        JSONObject stat = (JSONObject) backEnd("28699/third/expertInfo");
        JSONObject course = ((JSONArray) backEnd("28699/third/myCourse")).getJSONObject(0);
        JSONObject question = ((JSONArray) backEnd("28699/third/problem-list")).getJSONObject(0);
        homeShows(main, course.getString("name"));
        homeShows(main, question.getString("description"));
        // Event 103 makes the home refresh; a split into two parts means the name appears once, so
        // the refresh replaced the items rather than adding them again.
        EventBus.getDefault().post(new MessageEvent(103, "")); // refreshed: each course and question shows once
        settle(1500);
        assertEquals(2, homeText(main).split(course.getString("name")).length);
        assertEquals(2, homeText(main).split(question.getString("description")).length);
        // The rating bar keeps its value in a private rating field, read by reflection and
        // compared with expertLevel at zero tolerance.
        Field rating = NiceRatingBar.class.getDeclaredField("rating");
        rating.setAccessible(true);
        assertEquals(stat.getInt("expertLevel"), rating.getFloat(home(main).getView().findViewById(R.id.rb_specialist_rate_score)), 0);
        assertEquals(stat.getString("courseIncome") + "元", shown(main, R.id.tv_course_total_in_price));
        assertEquals(stat.getString("inquiryCount"), shown(main, R.id.tv_specialist_online_ask));
        assertEquals(stat.getString("serviceCount"), shown(main, R.id.tv_specialist_arrive_server));
        tapHolder(find(home(main).getView(), course.getString("name")));
        // A course tap opens the web view at that course's video page, found by its id.
        assertTrue(extra(WebViewActivity.class, "url").contains("/#/video-course/" + course.getString("id")));
    }
}
