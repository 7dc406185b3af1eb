/*
 * Each test signs in as a seeded user, drives the 发现 grid through taps, and checks both the
 * server's stored record and what the app shows. Tests that change shared data restore it in a
 * finally block, so later tests see the seeded users and apps. The first two tests edit the home
 * apps and save them, one of them hitting the 30-app limit. The third walks a table of roles and
 * channels, checks which screen each tap starts, and for web pages fetches the page and expects a
 * 200. The grid helper finds the list inside FindFragment, and drag builds a long press followed
 * by a stepped move.
 */
package com.renlezo.sugar.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.fragment.FindFragment;
import com.renlezo.sugar.adapter.HomeChannelAdapter;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.http.HostSetting;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

/** 发现: the home apps arranged (edit, drag, at most 30, save) and every app channel opened. */
public class DiscoverTest extends Ui {

    /** District head 黄海 (id 4): channels 13, 1, 2, 4, 6, 8, 12, 17, 30, 33 and the public apps 101, 102. */
    @Test
    public void arrangeHomeApps() {
        // The record is read before anything changes so the finally block can write the user's
        // original homeFuncIds back, whatever the test did.
        JsonObject user = record("users", 4);
        try {
            MainActivity main = signIn("13800000004");
            View root = main.getWindow().getDecorView();
            tap(root, "发现");
            tap(root, "编辑");
            tap(root, "糖业资讯");          // in edit mode a tap takes the app off the home
            RecyclerView grid = grid(main);
            drag(grid, 1, 3);              // 订单管理 behind 砍收调度
            tap(root, "完成");
            // Saving is asynchronous, so this polls the server. The stored value is compared in
            // its JSON form, which is why the quotes are part of the expected text.
            until("the home apps saved", () -> "\"2,4,13,6,7,8,12,17,30,33,101,102\""
                    .equals(String.valueOf(record("users", 4).get("homeFuncIds"))));
            // 编辑 reappearing shows that edit mode has closed, so the home strip has had its chance
            // to rebind with the new order.
            until("编辑 again", () -> find(root, "编辑"));
            // The strip's adapter data is read directly. It must hold the saved order, not only
            // the server.
            HomeChannelAdapter strip = (HomeChannelAdapter) ((RecyclerView) main.findViewById(R.id.recyclerview_channel)).getAdapter();
            StringBuilder ids = new StringBuilder();
            for (ChannelBean c : strip.getData()) {
                ids.append(c.getId()).append(',');
            }
            // The loop writes a comma after every id, so the expected text ends with one too.
            assertEquals("2,4,13,6,7,8,12,17,30,33,101,102,", ids.toString());
        } finally {
            // This writes back the value read at the start. If that value was a JSON null, the
            // stored JSON gets a literal null.
            store("users", 4, "{\"homeFuncIds\":" + user.get("homeFuncIds") + "}");
        }
    }

    /** 收购点 甘小军 (id 10) with 25 more public apps has 32: the home takes 30, a 31st is refused, 30 are saved. */
    @Test
    public void atMostThirtyHomeApps() {
        // This seeds apps with ids 901 to 925 and sort values 11 to 35, all enabled, on top of the
        // user's own 7 apps.
        for (int i = 1; i <= 25; i++) {
            store("sysApplications", null, "{\"id\":" + (900 + i) + ",\"name\":\"测试应用" + i + "\",\"sort\":" + (10 + i)
                    + ",\"linkUrl\":\"Apps/insurance\",\"logoUrl\":\"files/app-insurance.png\",\"enable\":1,\"status\":1}");
        }
        try {
            MainActivity main = signIn("13800000010");
            View root = main.getWindow().getDecorView();
            tap(root, "发现");
            RecyclerView grid = grid(main);
            // 7 own apps plus 25 seeded make 32 app items. With the grid's two header items the
            // adapter count is 34.
            until("32 apps", () -> grid.getAdapter().getItemCount() == 2 + 32); // with the two headers
            tap(root, "编辑");
            // The last seeded app sits below the visible part of the grid, so the grid is scrolled
            // first.
            scrollToEnd(grid);
            tap(grid, "测试应用25");          // in edit mode a tap puts the app on the home
            tap(root, "完成");
            // Tapping it makes 31 apps, so saving is refused with a toast. The record still holds
            // JSON null, which String.valueOf renders as "null".
            assertEquals("首页最多展示30个应用", ShadowToast.getTextOfLatestToast());
            assertEquals("null", String.valueOf(record("users", 10).get("homeFuncIds")));
            scrollToEnd(grid);
            tap(grid, "测试应用25");          // and takes it off again
            tap(root, "完成");
            // This returns null, and so keeps waiting, while the field is still JSON null. After
            // that it yields the comma-joined string.
            String saved = until("the home apps saved", () -> record("users", 10).get("homeFuncIds").isJsonNull() ? null
                    : record("users", 10).get("homeFuncIds").getAsString());
            assertEquals(30, saved.split(",").length);
            // The 7 own apps plus 901 through 923 make the 30. So 924 and 925, the last by sort,
            // stay off the home.
            assertTrue(saved, saved.endsWith(",922,923"));
        } finally {
            // Seeded apps and the user's home setting are removed even when an assertion failed,
            // so the 25 extras can't leak into other tests.
            for (int i = 1; i <= 25; i++) {
                remove("sysApplications", 900 + i);
            }
            store("users", 10, "{\"homeFuncIds\":null}");
        }
    }

    /**
     * Every app channel, tapped in 发现 by a role that has it, opens its screen, or its page (which the back end
     * serves). Expected: channel name → the screen's class, and the page's address for the web views.
     */
    @Test
    public void everyChannelOpensItsScreenOrPage() throws Exception {
        // In each row, the first entry is the login passed to signIn. The rest are "channel
        // screenClass [url fragment]" strings, split on spaces below.
        String[][] roles = {
                {FACTORY, "糖业资讯 WebViewActivity /NewsV2", "蔗糖商城 WebViewActivity :2222", "砍收调度 CutDispatchIndexActivity",
                        "价格行情 WebViewActivity /PriceQuotation/list", "智能物流 FactoryLogisticsActivity",
                        "地块管理 MassifManageAdminActivity", "订单管理 ContractListActivity", "调处管理 MediateActivity",
                        "车辆管理 TruckListActivity", "票证管理 CutDispatchIndexActivity", "公示上传 PublicityListActivity",
                        "人员管理 FarmerListActivity", "甘蔗保险 WebViewActivity /Apps/insurance", "农资团购 WebViewActivity /Apps/group-buy"},
                {FARMER, "种植生产 MassifManageAdminActivity", "农技课堂 WebViewActivity :8815/#/agricultural-class",
                        "数据采报 DataFillingMenuActivity", "补贴申请 SubsidyIndexActivity", "合同查询 ContractListActivity",
                        "劳务市场 LabourListActivity", "举报申诉 MediateActivity", "庄稼医院 WebViewActivity :8815/#/crop-hospital"},
                {DRIVER, "智能物流 DriverLogisticsActivity", "运单管理 DriverLogisticsActivity"},
                {"13800000012", "智能物流 ChainOrderActivity", "车辆管理 ChainTruckListActivity"},
                {"13800000013", "发布商品 WebViewActivity /pages/goods/index", "商品管理 WebViewActivity /pages/labor/published"},
                {"13800000006", "地块查询 MassifManageActivity"}};
        for (String[] role : roles) {
            MainActivity main = signIn(role[0]);
            tap(main.getWindow().getDecorView(), "发现");
            for (int i = 1; i < role.length; i++) {
                String[] want = role[i].split(" ");
                // want[0] is the channel label and want[1] the expected activity's simple name.
                // want[2], present only for web views, is a piece the url extra must contain.
                Intent intent = tapOpens(grid(main), want[0], want[1]);
                String url = intent.getStringExtra("url");
                if (want.length > 2) {
                    assertTrue(role[i] + ": " + url, url.contains(want[2]) && url.contains("token="));
                    // The page is requested through the app's own OkHttp client, with the url
                    // passed through HostSetting.apply first. A back end that doesn't serve it
                    // fails on the status code.
                    Response page = OkHttpUtils.getInstance().getOkHttpClient()
                            .newCall(new Request.Builder().url(HostSetting.apply(url)).build()).execute();
                    assertEquals(role[i], 200, page.code());
                }
                // Building and setting up the started activity with the same intent shows the
                // screen can open from what the channel passed it.
                Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            }
        }
    }

    /**
     * This uses the first FindFragment among the activity's fragments. If the 发现 tab has not
     * created one yet, the test fails with an assertion rather than a null.
     */
    static RecyclerView grid(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no 发现");
    }

    /** A finger held on the item at adapter position {@code from} (a long press) and moved onto {@code to}. */
    static void drag(RecyclerView rv, int from, int to) {
        // Both positions must already be laid out, or findViewByPosition returns null and the drag
        // fails at once.
        View a = rv.getLayoutManager().findViewByPosition(from);
        View b = rv.getLayoutManager().findViewByPosition(to);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // The finger ends at x + dx = b.left + 3/4 of a's width. For equal 100px cells with b one
        // cell right, that lands 75px into b, at its vertical centre.
        float dx = b.getLeft() - a.getLeft() + a.getWidth() / 4f, dy = b.getTop() - a.getTop();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click is performed directly instead of waiting out a real long-press timeout,
        // which starts the drag while the finger is down.
        a.performLongClick();
        // Ten moves of a tenth of the offset each, 50ms apart in event time, with a short settle
        // after each so the list can follow the finger.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            settle(60);
        }
        // The lift comes at t + 600, after the last move at t + 500. The final settle lets the
        // moved item land and the adapter reorder.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle(500);
    }
}
