/*
 * Tests the cut-ticket, waybill and weigh-ticket lists of the dispatch screen for the factory, a
 * farmer and a purchase site. Each is reached through dispatch, which grants location, storage and
 * camera permissions and opens the channel's CutDispatchIndexActivity. Tests seed records by
 * copying stored ones under new codes, act on rows and filters, and wait for the stored records to
 * change. tabs reads the tab titles, which differ per role. waiting recounts the factory's tickets
 * that await 报进 confirmation, so the tab badge can be checked against the stored data.
 */
package com.renlezo.sugar.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.contract.CutDispatchIndexActivity;
import com.renlezo.sugar.activity.contract.order.CutOrderDetailActivity;
import com.renlezo.sugar.activity.contract.order.TransportOrderUploadPhotoActivity;
import com.renlezo.sugar.activity.contract.order.WeightOrderAddActivity;

import droidninja.filepicker.FilePickerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** 砍收调度: cut tickets and 报进, their detail and loading photos, weighing, waybills. */
public class DispatchTest extends Screens {

    private static CutDispatchIndexActivity dispatch(String phone, String channel) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        MainActivity main = signIn(phone);
        return open(CutDispatchIndexActivity.class, channel(main, channel, CutDispatchIndexActivity.class));
    }

    /** The factory asks for and confirms 报进 (the badge follows); the list by 报进 status, month and day. */
    @Test
    public void factoryReportsAndFilters() {
        // A ticket dated 2030 falls outside both the 2024 filter and the today filter, so its
        // absence there shows each filter took effect.
        long id = copy("cutTickets", 101, "cutTicketCode", "KP2030010101", "time", "2030-01-01", "enterStatus", 1);
        CutDispatchIndexActivity d = dispatch(FACTORY, "票证管理");
        // tabs adds one space after every title, hence the trailing space in the expected text.
        assertEquals("砍票 运单 过磅单 申请列表 ", tabs(d));
        View tickets = page(d, 0);
        // The 报进 button is pressed twice. The first press asks, moving enterStatus from 1 to 2,
        // and the same button, relabelled 确认报进, then confirms it to 3.
        tapIn("（KP2030010101）", R.id.tv_order_baojin_btn);
        tap("确定");
        until("asked", () -> record("cutTickets", id).optInt("enterStatus") == 2);
        until("确认报进", () -> text(row("（KP2030010101）").findViewById(R.id.tv_order_baojin_btn)).startsWith("确认报进"));
        tapIn("（KP2030010101）", R.id.tv_order_baojin_btn);
        tap("确定");
        until("confirmed", () -> record("cutTickets", id).optInt("enterStatus") == 3);
        SlidingTabLayout tabs = d.findViewById(R.id.sliding_tab_layout);
        // With zero waiting tickets the badge is hidden; otherwise it must show the count.
        until("the badge", () -> waiting() == 0 ? !tabs.getMsgView(0).isShown()
                : text(tabs.getMsgView(0)).trim().equals(String.valueOf(waiting())));

        quiet(tickets);

        press(tickets.findViewById(R.id.layout_filter_item2));
        tap("已确认");
        // Under 已确认, no 未报进 row is left, and the confirmed ticket shows without 待确认.
        String shown = gone(tickets, "未报进");
        assertTrue(shown, shown.contains("（KP2030010101）") && !shown.contains("待确认"));
        quiet(tickets);
        press(tickets.findViewById(R.id.layout_filter_item2));
        tap("全部");
        quiet(tickets);
        press(tickets.findViewById(R.id.layout_filter_item0));
        // Selects 2024-12 on the wheels: offset 5 from 2019 on the year wheel and index 11 on the
        // month wheel.
        wheels(2024 - 2019, 11);
        tap("确定");
        assertFalse(shows(tickets, "（KP20241207005）").contains("KP2030010101"));
        quiet(tickets);
        // The day filter is confirmed at its offered value, today's date, and the month filter's
        // label falls back to 全部.
        press(tickets.findViewById(R.id.layout_filter_item1));
        tap("确定");
        shown = gone(tickets, "（KP20241207005）");
        assertTrue(shown, shown.contains(LocalDate.now().toString()) && !shown.contains("KP2030010101"));
        assertEquals("全部", text(tickets.findViewById(R.id.tv_filter_item0)).trim());
    }

    /** The factory's waybills by month and status, with their truck model. */
    @Test
    public void factoryTransportOrders() {
        CutDispatchIndexActivity d = dispatch(FACTORY, "票证管理");
        tap(d.findViewById(R.id.sliding_tab_layout), "运单");
        View list = page(d, 1);
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item0));
        wheels(2024 - 2019, 11);
        tap("确定");
        assertFalse(shows(list, "（YD20241205007）").contains("YD20241201006"));
        // Tapping a waybill's content expands it to show its truck model.
        press(row("（YD20241205007）").findViewById(R.id.layout_transport_order_content));
        shows(list, "重型货车");
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item1));
        // YD20241205007 is not under 已派车, so it disappears from the list.
        tap("已派车");
        gone(list, "（YD20241205007）");
    }

    /**
     * Returns each tab title followed by one space, e.g. "砍票 运单 " for two tabs.
     */
    private static String tabs(CutDispatchIndexActivity d) {
        SlidingTabLayout tabs = d.findViewById(R.id.sliding_tab_layout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTitleView(i).getText()).append(' ');
        }
        return out.toString();
    }

    /**
     * Counts factory 1's cut tickets with enterStatus 2. optInt falls back to 1, so a ticket
     * without enterStatus counts as not waiting.
     */
    private static int waiting() {
        int n = 0;
        for (JSONObject t : rows("cutTickets")) {
            n += t.optInt("sugarFactoryId") == 1 && t.optInt("enterStatus", 1) == 2 ? 1 : 0;
        }
        return n;
    }

    /** The farmer opens a cut ticket's detail, its waybill and weigh ticket, and uploads a loading photo. */
    @Test
    public void farmerTicketDetailAndLoadingPhoto() throws Exception {
        long cut = copy("cutTickets", 103, "cutTicketCode", "KP2030010303", "time", "2030-01-03");
        // The waybill has no driver, and its times run from creation through sending to
        // completion, just before the weigh ticket's heavy weighing.
        long waybill = copy("waybills", 7, "waybillNumber", "YD2030010303", "cutTicketId", cut, "driverId", JSONObject.NULL,
                "createTime", "2030-01-02 17:00:00", "sendCreateTime", "2030-01-03 06:30:00", "completeTime", "2030-01-03 09:10:00");
        copy("weightTickets", 3, "code", "BD2030010303", "cutTicketId", cut, "heavyWeightTime", "2030-01-03 09:13:00");
        CutDispatchIndexActivity d = dispatch(FARMER, "砍收调度");
        assertEquals("砍票 蔗款结算 申请砍票 ", tabs(d));
        tapIn("（KP2030010303）", R.id.tv_order_detail_btn);
        CutOrderDetailActivity detail = open(CutOrderDetailActivity.class, started(CutOrderDetailActivity.class));
        shows(detail.getWindow().getDecorView(), "过磅编号：BD2030010303");
        shows(detail.getWindow().getDecorView(), "运单号: YD2030010303");

        // The upload button is awaited rather than read at once, so the detail can finish loading
        // first.
        press(until("the upload button", () -> find(detail, R.id.tv_transit_order_photo_upload_btn)));
        TransportOrderUploadPhotoActivity photos = open(TransportOrderUploadPhotoActivity.class, started(TransportOrderUploadPhotoActivity.class));
        press(until("the add button", () -> photos.findViewById(R.id.iv_photo)));
        shadowOf(photos).receiveResult(started(FilePickerActivity.class), Activity.RESULT_OK, picked("SELECTED_PHOTOS", "load.png"));
        until("uploaded", () -> find(photos, R.id.iv_photo_remove_btn));
        press(photos.findViewById(R.id.tv_bottom_btn));
        // Saving the photos stores their path under files/ in the waybill's pics.
        until("stored", () -> record("waybills", waybill).optString("pics").startsWith("files/"));
    }

    /** A purchase site weighs a new cut ticket (the form refuses a gap); the weigh tickets by month, type, settled, with load-more. */
    @Test
    public void siteWeighsAndListsWeighTickets() throws Exception {
        long cut = copy("cutTickets", 101, "cutTicketCode", "KP2030010202", "time", "2030-01-02", "enterStatus", 1);
        // Seeds 21 weigh tickets dated 2019-01-01 through 2019-01-21, so the 2019-01 list must
        // load more before the first one is reached.
        for (int i = 1; i <= 21; i++) {
            copy("weightTickets", 5, "code", String.format("BD20190101%02d", i), "contractId", 0, "userId", 0, "type", 0,
                    "heavyWeightTime", String.format("2019-01-%02d 09:00:00", i));
        }
        CutDispatchIndexActivity d = dispatch("13800000010", "砍收调度");
        assertEquals("砍票 过磅单 ", tabs(d));
        tapIn("（KP2030010202）", R.id.tv_order_weight_btn);
        WeightOrderAddActivity add = open(WeightOrderAddActivity.class, started(WeightOrderAddActivity.class));
        press(add.findViewById(R.id.tv_bottom_btn));
        assertEquals("KP2030010202", text(add.findViewById(R.id.tv_cut_order_no)).trim());
        // Submitting the empty form shows the varieties field's hint as a toast, since that is the
        // first required field.
        assertEquals(((TextView) add.findViewById(R.id.et_weight_order_varieties)).getHint().toString(), toast());
        type(add, R.id.et_weight_order_varieties, "桂柳05136");
        press(add.findViewById(R.id.layout_weight_order_heavy_time));
        // Both weighing times take the picker's preset value.
        tap("确定");
        type(add, R.id.et_weight_order_heavy_user, "甘小军");
        type(add, R.id.et_weight_order_gross_weight, "31.5");
        type(add, R.id.et_weight_order_tare_weight, "11.5");
        press(add.findViewById(R.id.layout_weight_order_light_time));
        tap("确定");
        type(add, R.id.et_weight_order_light_user, "甘小军");
        type(add, R.id.et_weight_order_check_user, "覃质检");
        type(add, R.id.et_weight_order_buckle_miscellaneous_percent, "2");
        press(add.findViewById(R.id.layout_weight_order_cut_type));
        tap("人工");
        type(add, R.id.et_weight_order_price, "520");
        type(add, R.id.et_weight_order_transport_fee, "50");
        press(add.findViewById(R.id.tv_bottom_btn));
        JSONObject weighed = until("weighed", () -> {
            for (JSONObject t : rows("weightTickets")) {
                if (t.optLong("cutTicketId") == cut) {
                    return t;
                }
            }
            return null;
        });
        // The fee is net weight less the buckle, times the price. (31.5 − 11.5) × (1 − 2%) = 19.6
        // t, and 19.6 × 520 = 10192.00; the transport fee of 50 is not part of it.
        assertEquals("10192.00", weighed.optString("fee"));
        // Weighing moves the cut ticket's enterStatus to 5.
        assertEquals(5, record("cutTickets", cut).optInt("enterStatus"));

        tap(d.findViewById(R.id.sliding_tab_layout), "过磅单");
        View list = page(d, 1);
        String code = "（" + weighed.optString("code") + "）";
        shows(list, code);
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item1));
        // The new ticket is a site weigh ticket, so the factory type hides it and the site type
        // shows it; being unsettled, it also drops out under 已结算.
        tap("糖厂过磅单");
        gone(list, code);
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item1));
        tap("站点过磅单");
        shows(list, code);
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item2));
        tap("已结算");
        gone(list, code);
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item2));
        tap("全部");
        quiet(list);
        press(list.findViewById(R.id.layout_filter_item0));
        // Wheel indices 0 and 0 select 2019-01, the month of the 21 seeded tickets.
        wheels(0, 0);
        tap("确定");
        shows(list, "（BD2019010121）");
        // Reaching BD2019010101 after BD2019010121 needs the list to load more.
        row("（BD2019010101）");
    }
}
