/*
 * Robolectric tests of the sugar factory's logistics screens and of the waybill track. dashboard
 * signs in a copy of seeded user 2 and opens the factory dashboard. The expected figures are
 * computed from the stored waybills of factory 1 and compared with the shown ones until they
 * match. markers reads a map's overlays through reflection on BaiduMap, and ChainTest uses it too.
 * The track screen, which has no entry in the app, is opened with a hand-built intent.
 */
package com.renlezo.sugar.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.activity.transport.TransitOrderTrackActivity;
import com.renlezo.sugar.activity.transport.factory.FactoryLogisticsActivity;
import com.renlezo.sugar.activity.transport.factory.FactoryTransitOrderListActivity;
import com.renlezo.sugar.activity.transport.factory.FactoryTransitOrderMapActivity;
import com.renlezo.sugar.bean.transport.Truck;
import com.renlezo.sugar.bean.transport.Waybill;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** The factory's logistics (with the exception handling) and the waybill track. */
public class FactoryTest extends Steps {

    static FactoryLogisticsActivity dashboard(String phone) {
        user(2, phone);
        MainActivity main = signIn(phone);
        channel(main, "智能物流");
        return open(FactoryLogisticsActivity.class, started(FactoryLogisticsActivity.class));
    }

    /** Factory 1's waybills dispatched within the period (yyyy-MM-dd, yyyy-MM or yyyy). */
    static String dispatched(String period) {
        // Counts waybills of factory 1 whose sendCreateTime text starts with the period, so a
        // yyyy-MM prefix counts the whole month. A missing time becomes "null" through
        // String.valueOf and never matches.
        int n = 0;
        for (JsonObject w : rows("waybills")) {
            n += "1".equals(str(w, "sugarFactoryId")) && String.valueOf(str(w, "sendCreateTime")).startsWith(period) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    static String figure(FactoryLogisticsActivity a, int layout, int i) {
        // Each figure is a TextView in the stat layout, tagged with its index as text; index 0
        // looks for the tag "0".
        return ((TextView) a.findViewById(layout).findViewWithTag(String.valueOf(i))).getText().toString();
    }

    @Test
    public void dashboardFiguresByPeriod() {
        FactoryLogisticsActivity a = dashboard("13800001621");
        String today = LocalDate.now().toString();
        until("today's dispatches", () -> figure(a, R.id.layout_transport_order_stat1, 0).equals(dispatched(today)));
        // Only checks that the figure at index 3 is a number, not its value.
        until("the trucks' states", () -> figure(a, R.id.layout_transport_order_stat0, 3).matches("\\d+"));
        tap(a.findViewById(R.id.tv_transit_order_stat_search_date_btn));
        tapText("本月");
        // The first seven characters of today's yyyy-MM-dd date give the yyyy-MM prefix for the
        // month.
        until("this month's dispatches", () -> figure(a, R.id.layout_transport_order_stat1, 0).equals(dispatched(today.substring(0, 7)))
                && shows(a, R.id.tv_transit_order_stat_search_date_btn, "本月"));
    }

    @Test
    public void waybillsByTypeAndSortAndTheirMap() throws Exception {
        FactoryLogisticsActivity a = dashboard("13800001622");
        tapText("物流管理");
        FactoryTransitOrderListActivity list = open(FactoryTransitOrderListActivity.class, started(FactoryTransitOrderListActivity.class));
        tap(list.findViewById(R.id.layout_labour_filter_category));
        tapText("待派车");
        // With the 待派车 filter on, there must be rows and no other status text on screen.
        until("only waybills waiting for a truck", () -> list.mRecyclerView.getAdapter().getItemCount() > 0
                && screenText().contains("待派车") && !screenText().contains("已派车") && !screenText().contains("已送达"));
        tap(list.findViewById(R.id.layout_labour_filter_category));
        settle(500);
        tapText("全部");
        // Finds the highest transportExpenses among factory 1's waybills. It is copied into
        // dearest because the lambda can only use an effectively final local, and max is
        // reassigned in the loop.
        long max = 0;
        for (JsonObject w : rows("waybills")) {
            max = "1".equals(str(w, "sugarFactoryId")) ? Math.max(max, num(w, "transportExpenses")) : max;
        }
        long dearest = max;
        tap(list.findViewById(R.id.layout_labour_filter_sort));
        tapText("按价格降序");
        until("the dearest first", () -> {
            View top = row(list.mRecyclerView, "运单号");
            String number = top == null ? "" : ((TextView) top.findViewById(R.id.tv_transit_order_no)).getText().toString();
            // Dropping the first five characters of the shown text gives the stored waybillNumber.
            // The length check keeps an empty or prefix-only text away from substring. Prices are
            // compared rather than numbers, so any waybill tied at the top price passes.
            return number.length() > 5 && dearest == num(findBy("waybills", "waybillNumber", number.substring(5)), "transportExpenses");
        });
        tap(list.findViewById(R.id.tv_bottom_btn));
        FactoryTransitOrderMapActivity map = open(FactoryTransitOrderMapActivity.class, started(FactoryTransitOrderMapActivity.class));
        int onTheRoad = 0;
        for (JsonObject w : rows("waybills")) {
            // Waybills with status 1 or 2 count as on the road, one marker each. trucks is the
            // final copy the lambda needs.
            onTheRoad += "1".equals(str(w, "sugarFactoryId")) && (num(w, "status") == 1 || num(w, "status") == 2) ? 1 : 0;
        }
        int trucks = onTheRoad;
        until("a marker for each truck on the road", () -> markers(map.findViewById(R.id.bmapView)).size() == trucks);
    }

    static List<?> markers(MapView view) {
        try {
            // Reads BaiduMap's private overlays field, made accessible, as a List.
            Field f = BaiduMap.class.getDeclaredField("overlays");
            f.setAccessible(true);
            return (List<?>) f.get(view.getMap());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void factoryHandlesAnException() {
        // The copy is flagged as an exception, and a report copied from seeded exception 1 points
        // at it. The dashboard is opened only afterwards, so its list includes the waybill.
        JsonObject w = copy("waybills", 1, "createTime", now(), "isException", 1);
        update("waybills", id(w), "waybillNumber", "YDT" + id(w));
        JsonObject e = copy("waybillExceptions", 1, "waybillId", id(w), "reason", "刹车失灵，停在路边");
        FactoryLogisticsActivity a = dashboard("13800001623");
        View row = until("the waybill", () -> row(a.mRecyclerView, "YDT" + id(w)));
        assertTrue(text(row).contains("订单异常"));
        TransitOrderDetailActivity detail = openRow(a.mRecyclerView, "YDT" + id(w), 0, TransitOrderDetailActivity.class);
        until("the exception", () -> screenText().contains("刹车失灵，停在路边"));
        assertTrue("no driver buttons for the factory", !detail.findViewById(R.id.layout_bottom_btn_bar).isShown());
        tap(detail.findViewById(R.id.tv_exception_handle_btn));
        until("handled", () -> !detail.findViewById(R.id.layout_transport_order_exception).isShown());
        // Handling sets the report's state to 1 and clears the waybill's exception flag.
        assertEquals(1, num(find("waybillExceptions", id(e)), "state"));
        assertEquals(0, num(find("waybills", id(w)), "isException"));
    }

    /** The waybill track has no entry in the app: opened as TransitOrderTrackActivity.open does, with a waybill on the road. */
    @Test
    public void trackOfAWaybill() {
        user(2, "13800001624");
        signIn("13800001624");
        Gson gson = new Gson();
        // Seeded waybill 2 with seeded truck 1 attached; the screen must show that truck's plate.
        Waybill w = gson.fromJson(find("waybills", 2).toString(), Waybill.class);
        w.setTruck(gson.fromJson(find("trucks", 1).toString(), Truck.class));
        TransitOrderTrackActivity track = open(TransitOrderTrackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransitOrderTrackActivity.class).putExtra("order", w));
        until("the latest position", () -> track.findViewById(R.id.tv_transit_order_track_expand_btn).isShown());
        assertTrue(screenText(), screenText().contains("车牌号: 桂A·5K321") && screenText().contains("点击查看更多物流信息"));
        tap(track.findViewById(R.id.tv_transit_order_track_expand_btn));
        // Expanding switches the link text and lists every position, including the arrival.
        until("every position", () -> screenText().contains("点击查看最新物流信息") && screenText().contains("已到达"));
        List<?> overlays = markers(track.findViewById(R.id.bmapView));
        until("the route drawn", () -> overlays.stream().anyMatch(o -> o instanceof Polyline));
        assertEquals("the truck's marker, the route and its two ends", 4, overlays.size());
    }
}
