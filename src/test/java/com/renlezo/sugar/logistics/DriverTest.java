/*
 * Robolectric tests of a truck driver's waybill flow against the test server's store. driverList
 * copies seeded user 11 under a fresh phone, signs him in and opens the 智能物流 list. waybill then
 * copies a seeded waybill for that driver; because the list was opened first, tests refresh it
 * before looking for the row. Each tap is checked twice: in the stored record (status, locations,
 * exceptions, trucks) and in what the screen shows. Screens with no entry in the app are opened
 * with a hand-built intent carrying the waybill as a bean.
 */
package com.renlezo.sugar.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.contract.SettlementListActivity;
import com.renlezo.sugar.activity.transport.TransitOrderDetailActivity;
import com.renlezo.sugar.activity.transport.TruckAddActivity;
import com.renlezo.sugar.activity.transport.TruckListActivity;
import com.renlezo.sugar.activity.transport.driver.DriverLogisticsActivity;
import com.renlezo.sugar.activity.transport.driver.ExceptionAddActivity;
import com.renlezo.sugar.activity.transport.driver.TransitOrderLoadingActivity;
import com.renlezo.sugar.activity.transport.driver.TransitOrderNaviActivity;
import com.renlezo.sugar.activity.transport.driver.TransitOrderUnloadActivity;
import com.renlezo.sugar.bean.transport.Waybill;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The driver's logistics: waybills, their detail and map, exceptions, settlement, trucks. */
public class DriverTest extends Steps {

    /** A driver of his own (a copy of the seeded one), signed in, on his 智能物流 list. */
    static DriverLogisticsActivity driverList(String phone) {
        user(11, phone);
        MainActivity main = signIn(phone);
        channel(main, "智能物流");
        return open(DriverLogisticsActivity.class, started(DriverLogisticsActivity.class));
    }

    /** A waybill like the seeded one, driven by the user of this phone. */
    static JsonObject waybill(long like, String driverPhone, Object... fields) {
        // The copy's id is only known afterwards, so the number and driver are set in a second
        // update. For example, id 57 gives YDT57, the text the list row is found by.
        JsonObject w = copy("waybills", like, fields);
        long id = id(w);
        update("waybills", id, "waybillNumber", "YDT" + id, "driverId", id(findBy("users", "phone", driverPhone)));
        // Reread so the caller sees the number and driver just written.
        return find("waybills", id);
    }

    static TransitOrderDetailActivity detailFromList(DriverLogisticsActivity list, JsonObject w) {
        String number = str(w, "waybillNumber");
        return openRow(list.mRecyclerView, number, R.id.layout_transit_order_content, TransitOrderDetailActivity.class);
    }

    static long status(JsonObject w) {
        // The status as stored now, not as copied. The tests expect 2 after loading and 3 after
        // delivery.
        return num(find("waybills", id(w)), "status");
    }

    static List<Long> positions(JsonObject w) {
        // Collects the state of each location record of this waybill, in the order rows gives
        // them. For example, a departure then an arrival gives [0, 3].
        List<Long> states = new ArrayList<>();
        for (JsonObject l : rows("waybillLocations")) {
            if (id(w) == num(l, "waybillId")) {
                states.add(num(l, "state"));
            }
        }
        return states;
    }

    @Test
    public void driverLoadsThenReturnsToTheFactory() {
        DriverLogisticsActivity list = driverList("13800001611");
        JsonObject w = waybill(1, "13800001611");
        // The list was opened before the waybill existed, so it is refreshed to include it.
        list.onRefresh();
        TransitOrderDetailActivity detail = detailFromList(list, w);
        until("已装车 and 异常申报", () -> shows(detail, R.id.tv_bottom_right_btn, "已装车") && shows(detail, R.id.tv_bottom_left_btn, "异常申报"));
        tap(detail.findViewById(R.id.tv_bottom_right_btn));
        until("已返厂", () -> shows(detail, R.id.tv_bottom_right_btn, "已返厂"));
        // 已装车 stores status 2 and changes the button to 已返厂; tapping that stores 3 and hides the
        // button bar.
        assertEquals(2, status(w));
        tap(detail.findViewById(R.id.tv_bottom_right_btn));
        until("no buttons once delivered", () -> !detail.findViewById(R.id.layout_bottom_btn_bar).isShown());
        assertEquals(3, status(w));
    }

    @Test
    public void navigationSendsPositionsAndConfirmsLoading() {
        allowCamera();
        DriverLogisticsActivity list = driverList("13800001612");
        JsonObject w = waybill(1, "13800001612");
        list.onRefresh();
        TransitOrderDetailActivity detail = detailFromList(list, w);
        until("the cane spot's navigation", () -> shows(detail, R.id.tv_bottom_right_btn, "已装车"));
        // on the way, then at the cane spot
        System.setProperty("sugar.location", "23.20,108.82;" + str(w, "sugarcaneLatitude") + "," + str(w, "sugarcaneLongitude"));
        // The location property is cleared in finally, so a failing step does not leave it set for
        // later tests in the same JVM.
        try {
            tap(detail.findViewById(R.id.tv_transit_order_farmer_spot));
            TransitOrderNaviActivity navi = open(TransitOrderNaviActivity.class, started(TransitOrderNaviActivity.class));
            // One position record is expected for each of the two points in the property.
            until("at the cane spot", () -> positions(w).size() == 2);
            assertEquals("已出发, then 已到达", "[0, 3]", positions(w).toString());
            until("已装车 on the map", () -> shows(navi, R.id.tv_bottom_right_btn, "已装车"));
            tap(navi.findViewById(R.id.tv_bottom_right_btn));
            until("the map closes", navi::isFinishing);
            // The map closes with RESULT_OK and the loading is stored as status 2, the same as
            // tapping on the detail.
            assertEquals(Activity.RESULT_OK, shadowOf(navi).getResultCode());
            assertEquals(2, status(w));
        } finally {
            System.clearProperty("sugar.location");
        }
    }

    @Test
    public void exceptionReportedFromTheDetail() {
        allowCamera();
        DriverLogisticsActivity list = driverList("13800001613");
        JsonObject w = waybill(2, "13800001613");
        list.onRefresh();
        TransitOrderDetailActivity detail = detailFromList(list, w);
        until("异常申报", () -> shows(detail, R.id.tv_bottom_left_btn, "异常申报"));
        tap(detail.findViewById(R.id.tv_bottom_left_btn));
        ExceptionAddActivity add = open(ExceptionAddActivity.class, started(ExceptionAddActivity.class));
        // Submitting the empty form must raise some toast; only its presence is checked. With a
        // category chosen but no description, the toast asks for the description.
        tap(add.findViewById(R.id.tv_bottom_btn));
        assertTrue(screenText(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().length() > 0);
        tap(add.findViewById(R.id.layout_exception_category));
        tapText("交通事故");
        tap(add.findViewById(R.id.tv_bottom_btn));
        assertEquals("请输入异常说明", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_exception_content, "前轮爆胎，等待换胎");
        tap(add.findViewById(R.id.iv_exception_photo));
        pickPhoto(add);
        // The photo view's tag is taken as the sign that the upload has finished.
        until("the photo uploaded", () -> add.findViewById(R.id.iv_exception_photo).getTag(R.id.view_tag));
        tap(add.findViewById(R.id.tv_bottom_btn));
        until("the report sent", add::isFinishing);
        // The report is stored under the waybill's id, with the chosen category as exceptionName
        // and an image URL.
        JsonObject e = findBy("waybillExceptions", "waybillId", id(w));
        assertEquals("交通事故", str(e, "exceptionName"));
        assertNotNull(str(e, "imgUrl"));
        // The result is handed back by hand, as Robolectric does not deliver it. The detail must
        // then show the description and hide the driver's buttons.
        shadowOf(detail).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        until("the exception on the detail", () -> screenText().contains("前轮爆胎，等待换胎") && !detail.findViewById(R.id.layout_bottom_btn_bar).isShown());
    }

    @Test
    public void monthlySettlement() {
        DriverLogisticsActivity list = driverList("13800001614");
        // Two waybills completed now: 720 already settled (settleStatus 1) and 680 not. The
        // expected 1400.00 is 720 + 680, so the month's total counts both.
        waybill(4, "13800001614", "completeTime", now(), "settleStatus", 1, "transportExpenses", "720");
        waybill(3, "13800001614", "completeTime", now(), "settleStatus", 0, "transportExpenses", "680");
        tapText("结算管理");
        open(SettlementListActivity.class, started(SettlementListActivity.class));
        until("the month's totals", () -> screenText().contains("1400.00") && screenText().contains("720.00") && screenText().contains("680.00"));
    }

    @Test
    public void truckAddedThenRemoved() {
        allowCamera();
        DriverLogisticsActivity list = driverList("13800001615");
        // A truck the driver already owns, used at the end to check that deleting the new truck
        // removes only that one.
        JsonObject first = copy("trucks", 1, "memberId", id(findBy("users", "phone", "13800001615")), "plateNumber", "桂A·T1600");
        tapText("车辆管理");
        TruckListActivity trucks = open(TruckListActivity.class, started(TruckListActivity.class));
        tapText("添加车辆");
        TruckAddActivity add = open(TruckAddActivity.class, started(TruckAddActivity.class));
        type(add, R.id.et_truck_number, "桂A·T1615");
        type(add, R.id.et_truck_driver_name, "刘大勇");
        type(add, R.id.et_truck_driver_mobile, "13800001615");
        type(add, R.id.et_truck_model, "解放J6L");
        type(add, R.id.et_truck_style, "重型货车");
        tap(add.findViewById(R.id.iv_truck_photo));
        pickPhoto(add);
        until("the photo uploaded", () -> add.findViewById(R.id.iv_truck_photo).getTag(R.id.view_tag));
        tap(add.findViewById(R.id.tv_bottom_btn));
        until("the truck added", add::isFinishing);
        assertNotNull(findBy("trucks", "plateNumber", "桂A·T1615"));
        shadowOf(trucks).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        View row = until("the truck listed", () -> row(trucks.mRecyclerView, "桂A·T1615"));
        // 删除 is searched for inside the truck's row, and 确定 then confirms the deletion.
        tap(until("its delete menu", () -> find(row, "删除")));
        tapText("确定");
        until("the truck removed", () -> findBy("trucks", "plateNumber", "桂A·T1615") == null);
        assertNotNull(find("trucks", id(first)));
    }

    /** Loading and unloading have no entry in the app: opened as TransitOrderLoadingActivity.open and TransitOrderUnloadActivity.open do. */
    @Test
    public void loadingThenUnloadingRecorded() {
        allowCamera();
        user(11, "13800001616");
        signIn("13800001616");
        JsonObject w = waybill(1, "13800001616");
        TransitOrderLoadingActivity load = open(TransitOrderLoadingActivity.class, order(TransitOrderLoadingActivity.class, w));
        tap(load.findViewById(R.id.tv_bottom_btn));
        // The checks come in order, weight first and then at least one photo; each missing field
        // stops the submit with its own toast.
        assertEquals("请输入装货重量", ShadowToast.getTextOfLatestToast());
        type(load, R.id.et_loading_weight, "32.5");
        tap(load.findViewById(R.id.tv_bottom_btn));
        assertEquals("请至少上传一张装货照片", ShadowToast.getTextOfLatestToast());
        addPhoto(load, R.id.layout_loading_photos);
        tap(load.findViewById(R.id.tv_bottom_btn));
        until("the loading recorded", load::isFinishing);
        assertEquals(2, status(w));
        // Rebuilt from the stored waybill, so the unloading screen gets status 2 rather than the
        // copy from before loading.
        TransitOrderUnloadActivity unload = open(TransitOrderUnloadActivity.class, order(TransitOrderUnloadActivity.class, find("waybills", id(w))));
        type(unload, R.id.et_loading_sundries_weight, "1.5");
        tap(unload.findViewById(R.id.tv_bottom_btn));
        // A sundries weight alone does not pass; the net weight is required.
        assertEquals("请输入净重", ShadowToast.getTextOfLatestToast());
        type(unload, R.id.et_loading_net_weight, "31");
        addPhoto(unload, R.id.layout_loading_photos);
        tap(unload.findViewById(R.id.tv_bottom_btn));
        until("the unloading recorded", unload::isFinishing);
        assertEquals(3, status(w));
        // netWeight is stored as the typed text, "31".
        assertEquals("31", str(findBy("loadingDetails", "waybillId", id(w)), "netWeight"));
    }

    static Intent order(Class<? extends Activity> cls, JsonObject w) {
        // The store's JSON is turned by Gson into the app's Waybill bean and passed under the
        // extra key order.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("order", new com.google.gson.Gson().fromJson(w.toString(), Waybill.class));
    }

    /** Taps the photo grid's add tile, answers the picker and waits for the upload. */
    static void addPhoto(Activity a, int grid) {
        // The add tile is looked up within the given grid.
        tap(until("the add tile", () -> a.findViewById(grid).findViewById(R.id.iv_photo)));
        pickPhoto(a);
        // Done once the grid shows a remove button for a photo. findViewById can return null
        // before that, hence the null check.
        until("the photo uploaded", () -> a.findViewById(grid).findViewById(R.id.iv_photo_remove_btn) != null
                && a.findViewById(grid).findViewById(R.id.iv_photo_remove_btn).isShown());
    }
}
