/*
 * Robolectric tests of a supply-chain driver's screens against the test server's store. Each test
 * copies seeded records for a driver with a phone of its own, signs him in, opens a screen from
 * the home channels and waits until the screen or the stored record reaches the expected state.
 * chainDriver must run before order, because order looks the driver's id up by phone. state
 * rereads the order from the store, so assertions see what the app changed rather than the test's
 * earlier copy.
 */
package com.renlezo.sugar.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderDetailActivity;
import com.renlezo.sugar.activity.transport.chain.ChainOrderNaviActivity;
import com.renlezo.sugar.activity.transport.chain.ChainSettlementActivity;
import com.renlezo.sugar.activity.transport.chain.ChainTruckListActivity;

import org.junit.Test;

/** The supply chain's driver (flag 2): his waybills, their detail and map, settlement, vehicle. */
public class ChainTest extends Steps {

    /** A chain driver of his own (a copy of the seeded one), signed in. */
    static MainActivity chainDriver(String phone) {
        // A distinct phone per test keeps each test's driver, and the orders tied to him, apart
        // from the other tests'.
        user(12, phone);
        return signIn(phone);
    }

    static JsonObject order(String phone, Object... fields) {
        // The copy's id is only known afterwards, so code and owner are set in a second update.
        // For example, id 40 gives the code YST40, which the list row is later found by.
        JsonObject o = copy("chainOrders", 1, fields);
        update("chainOrders", id(o), "code", "YST" + id(o), "userId", id(findBy("users", "phone", phone)));
        // Reread so the returned object carries the code and userId just written, not the state
        // from before the update.
        return find("chainOrders", id(o));
    }

    static String state(JsonObject o) {
        return str(find("chainOrders", id(o)), "state");
    }

    @Test
    public void waybillsLoadMore() {
        MainActivity main = chainDriver("13800001631");
        // 25 is more than the 20 rows awaited as the first page, so the last 5 only show once
        // another page is loaded.
        for (int i = 0; i < 25; i++) {
            order("13800001631");
        }
        channel(main, "智能物流");
        ChainOrderActivity list = open(ChainOrderActivity.class, started(ChainOrderActivity.class));
        until("the first page", () -> list.mRecyclerView.getAdapter().getItemCount() >= 20);
        until("the second page", () -> {
            // The scroll to the current last item is repeated on every poll, since the end of the
            // list moves each time rows are added.
            list.mRecyclerView.smoothScrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1);
            return countRows(list) == 25;
        });
        list.mRecyclerView.stopScroll(); // no scroll animation left running into the next test
    }

    static int countRows(ChainOrderActivity list) {
        // Counts the records held in the underlying quick adapter's data list, not the adapter's
        // item count.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.mRecyclerView.getOriginAdapter()).getData().size();
    }

    @Test
    public void waybillLoadedOnTheMapThenArrivedWithReceipt() {
        allowCamera();
        MainActivity main = chainDriver("13800001632");
        JsonObject o = order("13800001632", "createTime", now());
        channel(main, "智能物流");
        ChainOrderActivity list = open(ChainOrderActivity.class, started(ChainOrderActivity.class));
        ChainOrderDetailActivity detail = openRow(list.mRecyclerView, "YST" + id(o), R.id.layout_transit_order_content, ChainOrderDetailActivity.class);
        until("确认装车", () -> shows(detail, R.id.tv_bottom_btn, "确认装车"));
        tap(detail.findViewById(R.id.tv_transit_order_end_address));
        ChainOrderNaviActivity map = open(ChainOrderNaviActivity.class, started(ChainOrderNaviActivity.class));
        until("the route drawn", () -> FactoryTest.markers(map.findViewById(R.id.bmapView)).stream().anyMatch(l -> l instanceof Polyline));
        until("确认装车 on the map", () -> shows(map, R.id.tv_bottom_right_btn, "确认装车"));
        tap(map.findViewById(R.id.tv_bottom_right_btn));
        until("the map closes", map::isFinishing);
        // After 确认装车 on the map, the stored state must already read loading.
        assertEquals("loading", state(o));
        // Robolectric does not deliver a finished activity's result by itself, so the map's result
        // code is handed to the detail with the intent that started the map; only then does the
        // detail move on to 送达.
        shadowOf(detail).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), null);
        until("送达", () -> shows(detail, R.id.tv_bottom_btn, "送达"));
        tap(detail.findViewById(R.id.tv_bottom_btn));
        until("上传回单", () -> shows(detail, R.id.tv_bottom_btn, "上传回单"));
        // 送达 moves the stored state to arrive and turns the button into 上传回单.
        assertEquals("arrive", state(o));
        tap(detail.findViewById(R.id.tv_bottom_btn));
        pickPhoto(detail);
        until("the receipt shown", () -> detail.findViewById(R.id.layout_transit_order_receipt_photo).isShown());
        assertNotNull(str(find("chainOrders", id(o)), "attachment"));
    }

    @Test
    public void settlementOfTheMonth() {
        MainActivity main = chainDriver("13800001633");
        // Two orders that arrived now: 640 with a settlement record and 620 without one. The
        // expected total 1260.00 is 640 + 620, so both count toward the month whether settled or
        // not.
        order("13800001633", "state", "arrive", "arriveTime", now(), "shippingFee", "640", "settlementRecordId", 1);
        order("13800001633", "state", "arrive", "arriveTime", now(), "shippingFee", "620");
        channel(main, "智能物流");
        open(ChainOrderActivity.class, started(ChainOrderActivity.class));
        tapText("结算管理");
        open(ChainSettlementActivity.class, started(ChainSettlementActivity.class));
        until("the month's freight", () -> screenText().contains("1260.00") && screenText().contains("640.00") && screenText().contains("620.00"));
    }

    @Test
    public void vehicleFromTheHomeStrip() {
        MainActivity main = chainDriver("13800001634");
        long me = id(findBy("users", "phone", "13800001634"));
        // A copy of seeded truck 1 is given to this driver with a plate of his own, which the list
        // must then show.
        copy("chainTrucks", 1, "userId", me, "carCode", "桂F·T1634");
        channel(main, "车辆管理");
        open(ChainTruckListActivity.class, started(ChainTruckListActivity.class));
        until("his vehicle", () -> screenText().contains("桂F·T1634"));
    }
}
