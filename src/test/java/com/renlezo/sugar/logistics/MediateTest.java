/*
 * Files and browses mediation appeals under Robolectric, as a seeded farmer and as a village
 * account. Each test signs in and opens the appeals list through a home channel. References such
 * as contracts, orders and parcels are chosen on pick screens started for a result. Robolectric
 * does not return those results by itself, so pick and pickPhoto deliver them to the calling
 * screen. The stored mediates record is then checked field by field, or by text anywhere in its
 * JSON.
 */
package com.renlezo.sugar.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.common.LandParcelPickActivity;
import com.renlezo.sugar.activity.contract.ContractPickActivity;
import com.renlezo.sugar.activity.contract.order.CutOrderPickActivity;
import com.renlezo.sugar.activity.contract.order.SettlementOrderPickActivity;
import com.renlezo.sugar.activity.contract.order.WeightOrderPickActivity;
import com.renlezo.sugar.activity.mediate.MediateActivity;
import com.renlezo.sugar.activity.mediate.MediateAddActivity;
import com.renlezo.sugar.activity.mediate.MediateComplaintObjectActivity;
import com.renlezo.sugar.activity.mediate.MediateDetailActivity;
import com.renlezo.sugar.activity.mediate.MediateHamletAddActivity;
import com.renlezo.sugar.activity.transport.TransitOrderPickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Mediation (channels 17 and 29): the token, the appeals, their detail, filing them. */
public class MediateTest extends Steps {

    static MediateActivity appeals(String phone, String channel) {
        MainActivity main = signIn(phone);
        channel(main, channel);
        // The channel tap starts the appeals screen, and started takes that intent out of the
        // queue.
        return open(MediateActivity.class, started(MediateActivity.class));
    }

    /** Picks the row showing this text on a pick screen opened for a result, confirms, and hands the result back. */
    static <A extends Activity> void pick(Activity caller, Class<A> cls, String text) {
        A p = open(cls, started(cls));
        RecyclerView list = p.findViewById(R.id.recyclerview);
        // row matches any part of a row's text, so a label prefix picks the first row that carries
        // it.
        press(until(text + " listed", () -> row(list, text)));
        tap(p.findViewById(R.id.tv_bottom_btn));
        // The pick's request, result code and data are delivered to the caller as if the system
        // had returned them.
        shadowOf(caller).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    static JsonObject appeal(String title) {
        return findBy("mediates", "title", title);
    }

    @Test
    public void farmerFilesAnAppealForASettlement() {
        allowCamera();
        MediateActivity list = appeals(FARMER, "举报申诉");
        until("his appeals", () -> row(list.mRecyclerView, "至今蔗款未到账"));
        // Opening the list stores a mediation token row. No logged message may contain a password=
        // parameter.
        assertNotNull("a mediation token", rows("mediateTokens").isEmpty() ? null : rows("mediateTokens").get(0));
        assertTrue("no password in the log", ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("password=")));
        tapText("发起申诉");
        MediateAddActivity add = open(MediateAddActivity.class, started(MediateAddActivity.class));
        tap(add.findViewById(R.id.layout_mediate_category));
        tapText("蔗款兑付");
        type(add, R.id.et_mediate_title, "结算单蔗款T1661未付");
        tap(add.findViewById(R.id.tv_mediate_reason_quick_select_item1));
        tap(add.findViewById(R.id.tv_bottom_btn));
        // Filing with neither a settlement order nor a weight order is refused with this toast.
        assertEquals("结算单和过磅单二者不能同时为空", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_mediate_settlement_order));
        // The settlement order pick needs a contract first, so tapping it now only shows a toast.
        assertEquals("请选择合同", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_mediate_contract));
        pick(add, ContractPickActivity.class, "HT202445012602");
        assertEquals("HT202445012602", ((TextView) add.findViewById(R.id.tv_mediate_contract)).getText().toString());
        tap(add.findViewById(R.id.layout_mediate_settlement_order));
        pick(add, SettlementOrderPickActivity.class, "JS2024121001");
        assertEquals("JS2024121001", ((TextView) add.findViewById(R.id.tv_mediate_settlement_order)).getText().toString());
        tap(add.findViewById(R.id.layout_mediate_settlement_order)); // opened again, the earlier pick stays picked
        SettlementOrderPickActivity again = open(SettlementOrderPickActivity.class, started(SettlementOrderPickActivity.class));
        // The reopened pick must still hold the earlier selection, so confirming without tapping a
        // row returns it.
        until("listed", () -> row(again.findViewById(R.id.recyclerview), "JS2024121001"));
        tap(again.findViewById(R.id.tv_bottom_btn));
        assertEquals("JS2024121001", shadowOf(again).getResultIntent().getStringExtra("settlementOrderNos"));
        // The attachment count taken before the upload lets the wait below see the new record.
        int attaches = rows("mediateAttaches").size();
        tap(until("the add tile", () -> add.findViewById(R.id.layout_mediate_photos).findViewById(R.id.iv_photo)));
        pickPhoto(add);
        until("the photo uploaded", () -> rows("mediateAttaches").size() > attaches);
        tap(add.findViewById(R.id.tv_bottom_btn));
        until("filed", add::isFinishing);
        // The record is found by its unique title. content holds the first quick reason, and
        // initiatortype 2 marks this filer. The attachment points back through clientguid to the
        // appeal's rowguid.
        JsonObject a = appeal("结算单蔗款T1661未付");
        assertEquals("JS2024121001", str(a, "statementno"));
        assertEquals("蔗款未按时兑付", str(a, "content"));
        assertEquals("2", str(a, "initiatortype"));
        assertNotNull(findBy("mediateAttaches", "clientguid", str(a, "rowguid")));
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        // After the add screen's result is handed back, the list must show the new appeal's seqno.
        until("listed", () -> row(list.mRecyclerView, str(a, "seqno")));
    }

    /** Each type asks for its own reference; what was picked under an earlier type is sent too. */
    @Test
    public void farmerFilesWithEveryKindOfReference() {
        appeals(FARMER, "举报申诉");
        tapText("发起申诉");
        MediateAddActivity add = open(MediateAddActivity.class, started(MediateAddActivity.class));
        type(add, R.id.et_mediate_title, "砍运T1663不合理");
        type(add, R.id.et_mediate_reason, "留桩过高，运蔗绕路");
        tap(add.findViewById(R.id.layout_mediate_category));
        tapText("砍收不合理");
        // This category asks for a cut ticket, which needs a contract first, just like the
        // settlement order.
        tap(add.findViewById(R.id.layout_mediate_cut_ticket));
        assertEquals("请选择合同", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_mediate_contract));
        pick(add, ContractPickActivity.class, "HT202445012602");
        tap(add.findViewById(R.id.tv_bottom_btn));
        assertEquals("请选择砍票", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.layout_mediate_cut_ticket));
        pick(add, CutOrderPickActivity.class, "KP20241201001");
        // Switching the category keeps the cut ticket already picked. Each later category adds its
        // own reference, and the stored record is checked for all of them.
        tap(add.findViewById(R.id.layout_mediate_category));
        tapText("运蔗不合理");
        tap(add.findViewById(R.id.layout_mediate_transit_order));
        pick(add, TransitOrderPickActivity.class, "YD20241201006");
        tap(add.findViewById(R.id.layout_mediate_category));
        tapText("地块属主判定");
        tap(add.findViewById(R.id.layout_mediate_land_parcel));
        pick(add, LandParcelPickActivity.class, "DK4501260001");
        type(add, R.id.et_mediate_appeal_object, "韦某");
        // The contract pick filled in the object's phone. Clearing it reaches the missing-phone
        // toast.
        type(add, R.id.et_mediate_appeal_object_mobile, ""); // the contract's party phone, filled by the pick
        tap(add.findViewById(R.id.tv_bottom_btn));
        assertEquals("请输入申诉对象电话", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_mediate_appeal_object_mobile, "13900001663");
        tap(add.findViewById(R.id.layout_mediate_category));
        tapText("蔗款兑付");
        tap(add.findViewById(R.id.layout_mediate_weight_order));
        pick(add, WeightOrderPickActivity.class, "过磅编号：BD");
        tap(add.findViewById(R.id.tv_bottom_btn));
        until("filed", add::isFinishing);
        JsonObject a = appeal("砍运T1663不合理");
        // type is the last category chosen. cutticket, trackingno and weighingno keep the picks
        // made under earlier categories. The parcel and the phone are only checked somewhere in
        // the JSON.
        assertEquals("蔗款兑付", str(a, "type"));
        assertEquals("KP20241201001", str(a, "cutticket"));
        assertEquals("YD20241201006", str(a, "trackingno"));
        assertTrue(str(a, "weighingno").startsWith("BD"));
        assertTrue(a.toString(), a.toString().contains("DK4501260001") && a.toString().contains("13900001663"));
    }

    @Test
    public void handledAppealsAndTheirDetail() {
        MediateActivity list = appeals(FARMER, "举报申诉");
        until("his appeals", () -> row(list.mRecyclerView, "留桩过高，损失较大"));
        // The right navigation button opens the status filter.
        tap(list.findViewById(R.id.navi_right_txt_btn));
        tapText("已处理");
        until("only the handled one", () -> row(list.mRecyclerView, "留桩过高，损失较大") == null
                && row(list.mRecyclerView, "至今蔗款未到账") != null);
        // viewId 0 makes openRow tap the row itself, and the tap is retried until the detail
        // screen starts.
        MediateDetailActivity detail = openRow(list.mRecyclerView, "至今蔗款未到账", 0, MediateDetailActivity.class);
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        until("the handling results", () -> row(items, "糖厂已承诺12月10日前付清蔗款") != null && row(items, "韦立新") != null);
        // The complaint object row is found by its phone, and its parcel field must show the
        // object's parcel.
        View object = until("the complaint object", () -> row(items, "07718200001"));
        assertEquals("DK4501260003", ((TextView) object.findViewById(R.id.tv_mediate_complaint_object_land_parcel)).getText().toString());
        // from 2024-12-08 on (the picker opens on the date shown), all statuses: only the later appeal
        ((TextView) list.findViewById(R.id.tv_mediate_search_start_date)).setText("2024-12-08");
        tap(list.findViewById(R.id.tv_mediate_search_start_date));
        tapText("确定");
        // The status filter is widened to all, so only the start date still excludes the earlier
        // appeal.
        tap(list.findViewById(R.id.navi_right_txt_btn));
        tapText("全部");
        until("only the later appeal", () -> row(list.mRecyclerView, "留桩过高，损失较大") != null
                && row(list.mRecyclerView, "至今蔗款未到账") == null);
    }

    @Test
    public void villageFilesWithComplaintObjects() {
        // The village account files through its own channel on a different add screen.
        MediateActivity list = appeals("13800000005", "调处管理");
        tapText("发起申诉");
        MediateHamletAddActivity add = open(MediateHamletAddActivity.class, started(MediateHamletAddActivity.class));
        tap(add.findViewById(R.id.layout_mediate_category));
        tapText("地块重叠");
        type(add, R.id.et_mediate_title, "南街村地块T1662重叠");
        type(add, R.id.et_mediate_reason, "两块蔗地边界重叠");
        tap(add.findViewById(R.id.tv_bottom_btn));
        // Filing is refused until at least one appeal object is set.
        assertEquals("请设置申诉对象", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.tv_mediate_appeal_object));
        MediateComplaintObjectActivity objects = open(MediateComplaintObjectActivity.class, started(MediateComplaintObjectActivity.class));
        RecyclerView rows = objects.findViewById(R.id.recyclerview);
        // The objects screen starts with one blank row at position 0, and the test waits until its
        // holder exists.
        android.view.View first = until("a blank row", () -> rows.findViewHolderForAdapterPosition(0)).itemView;
        ((TextView) first.findViewById(R.id.et_mediate_appeal_object)).setText("王建华");
        tap(first.findViewById(R.id.tv_mediate_land_parcel));
        // A parcel can be picked only after a farmer has been looked up for the row.
        assertEquals("请先查询蔗农", ShadowToast.getTextOfLatestToast());
        tap(first.findViewById(R.id.tv_mediate_appeal_object_search_btn));
        // The suggestion shows the name and the phone separated by two spaces.
        tapText("王建华  13800000001");
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_mediate_land_parcel));
        pick(objects, LandParcelPickActivity.class, "DK4501260001");
        tap(objects.findViewById(R.id.tv_bottom_btn));
        // The objects screen's result intent reaches the add screen with its request, and that
        // lets the filing through.
        shadowOf(add).receiveResult(objects.getIntent(), shadowOf(objects).getResultCode(), shadowOf(objects).getResultIntent());
        tap(add.findViewById(R.id.tv_bottom_btn));
        until("filed", add::isFinishing);
        JsonObject a = appeal("南街村地块T1662重叠");
        // initiatortype 3 marks the village filer, against 2 for the farmer. The object's parcel,
        // phone and town are checked as text anywhere in the record.
        assertEquals("3", str(a, "initiatortype"));
        assertTrue(a.toString(), a.toString().contains("DK4501260001") && a.toString().contains("13800000001") && a.toString().contains("宾州镇"));
    }
}
