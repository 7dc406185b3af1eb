/*
 * Drives the subsidy screens end to end for a farmer made for each test. Each test signs in, opens
 * the subsidy index from the main channel strip, then taps through the list, detail, appeal, type,
 * input and parcel picker screens. It checks both what the screens show and the rows left in the
 * store. Seeded rows are cloned with copy and repointed at the new farmer with update, so each
 * test works only on its own records, and codes such as TCBT-T plus the row id differ between
 * rows. Most checks hand until a lambda that returns null or false while the screen is not ready
 * yet. Results between activities are passed by hand with receiveResult.
 */
package com.renlezo.sugar.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyAppealActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyFactoryDetailActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyFarmerDetailActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyIndexActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyInputActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyListActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyPublicityDetailActivity;
import com.renlezo.sugar.activity.app.subsidy.SubsidyTypeActivity;
import com.renlezo.sugar.activity.common.LandParcelPickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Subsidies (channel 9) as a farmer of his own with records of his own. */
public class SubsidyTest extends Steps {

    /**
     * The id of the user that user(1, phone) yields for this phone; every test passes a phone of
     * its own, so the rows it seeds belong to that user alone.
     */
    static long me(String phone) {
        return id(user(1, phone));
    }

    /**
     * Signs in, taps the channel titled 补贴申请 on the main screen, then opens the index activity
     * from the intent that tap started, so callers get the screen the way a user reaches it.
     */
    static SubsidyIndexActivity index(String phone) {
        MainActivity main = signIn(phone);
        channel(main, "补贴申请");
        return open(SubsidyIndexActivity.class, started(SubsidyIndexActivity.class));
    }

    /** A subsidy the factory started for this farmer (like seeded 1: two parcels, waiting for him). */
    static JsonObject factorySubsidy(long farmer, Object... fields) {
        // Clones seeded row 1 with the given overrides, then sets the code from the new row's id.
        // Two subsidies made in one test have consecutive ids, for example n and n + 1, so their
        // rows can be told apart by the texts TCBT-Tn and TCBT-Tn+1.
        JsonObject s = copy("factorySubsidies", 1, fields);
        update("factorySubsidies", id(s), "farmerId", farmer, "subsidyCode", "TCBT-T" + id(s));
        // Two parcels, cloned from seeded parcels 1 and 2, are hung off the new subsidy; the
        // detail test expects one parcel shown at first and both after 展开.
        copy("subsidyParcels", 1, "subsidyId", id(s));
        copy("subsidyParcels", 2, "subsidyId", id(s));
        // Read again after the update so the returned object carries the farmer id and the new
        // code rather than the copied values.
        return find("factorySubsidies", id(s));
    }

    /**
     * Reads flowStatus from the store on each call, so it can be polled while the app changes it;
     * the tests expect 2 before an appeal, 3 after it and 4 after a report.
     */
    static long flow(JsonObject s) {
        return num(find("factorySubsidies", id(s)), "flowStatus");
    }

    /** Taps the button of the list's row that shows this text. */
    static void tapIn(androidx.recyclerview.widget.RecyclerView list, String rowText, String text) {
        // The lambda returns null while the row is absent and null again while that row has no
        // view with the text, so press only gets the button of the matching row.
        settle(1100);
        press(until(text + " of " + rowText, () -> {
            View r = row(list, rowText);
            return r == null ? null : find(r, text);
        }));
    }

    @Test
    public void indexShowsAndReportsTheLatest() {
        long me = me("13800001641");
        // A createdAt of now makes this the newest factory subsidy, which the index is expected to
        // list.
        JsonObject s = factorySubsidy(me, "createdAt", now());
        // Seeded application 3 carries the refusal text checked at the end, under this test's own
        // code.
        copy("farmerSubsidies", 3, "userId", me, "code", "BT-T1641");
        SubsidyIndexActivity a = index("13800001641");
        until("the publicity banner", () -> a.findViewById(R.id.subsidy_banner).isShown());
        until("the latest factory subsidy", () -> row(a.mRecyclerView, "TCBT-T" + id(s)));
        until("my application", () -> row(a.mRecyclerView, "BT-T1641"));
        // A subsidy waiting for the farmer offers 申诉 on its row as well as 上报.
        assertNotNull(find(row(a.mRecyclerView, "TCBT-T" + id(s)), "申诉"));
        tapIn(a.mRecyclerView, "TCBT-T" + id(s), "上报");
        // The report first asks for confirmation in a dialog; flowStatus only reaches 4 after 确定.
        tapTextIn("是否确定上报？", "确定");
        until("reported", () -> flow(s) == 4);
        // The row is looked up again on each poll because the list redraws after the report; a
        // null row counts as not yet, not as success.
        until("no more buttons", () -> {
            View r = row(a.mRecyclerView, "TCBT-T" + id(s));
            return r != null && find(r, "上报") == null;
        });
        // the farmer's own application: its detail and its refusal
        tapIn(a.mRecyclerView, "BT-T1641", "查看详情");
        open(SubsidyFarmerDetailActivity.class, started(SubsidyFarmerDetailActivity.class));
        String detail = screenText();
        assertTrue(detail, detail.contains("良种补贴申请") && detail.contains("BT-T1641") && detail.contains("地块品种与申报品种不符"));
    }

    @Test
    public void moreByInitiatorAndStatusThenAppealFromTheDetail() {
        long me = me("13800001642");
        JsonObject waiting = factorySubsidy(me, "createdAt", "2024-01-02 09:00:00");
        // This subsidy is one day newer, starts at flowStatus 6 and has id id(waiting) + 1; it
        // must drop out once the list is filtered to those waiting for the farmer.
        factorySubsidy(me, "createdAt", "2024-01-03 09:00:00", "flowStatus", 6);
        copy("farmerSubsidies", 2, "userId", me, "code", "BT-T1642");
        SubsidyIndexActivity a = index("13800001642");
        tap(until("更多", () -> a.findViewById(R.id.tv_section_more_btn)));
        SubsidyListActivity list = open(SubsidyListActivity.class, started(SubsidyListActivity.class));
        // Both rows must show under the default filter before the filter menu is used.
        until("every status", () -> row(list.mRecyclerView, "TCBT-T" + (id(waiting) + 1)) != null && row(list.mRecyclerView, "TCBT-T" + id(waiting)) != null);
        tap(list.findViewById(R.id.navi_right_txt_btn));
        tapText("蔗农待上报");
        until("only those waiting for the farmer", () -> row(list.mRecyclerView, "TCBT-T" + (id(waiting) + 1)) == null
                && row(list.mRecyclerView, "TCBT-T" + id(waiting)) != null && shows(list, R.id.navi_right_txt_btn, "蔗农待上报"));
        tapText("蔗农发起");
        // Switching to the farmer's own applications hides the status filter button.
        until("the farmer's applications", () -> row(list.mRecyclerView, "BT-T1642") != null && !list.findViewById(R.id.navi_right_txt_btn).isShown());
        tapText("糖厂发起");
        tapIn(list.mRecyclerView, "TCBT-T" + id(waiting), "查看详情");
        SubsidyFactoryDetailActivity detail = open(SubsidyFactoryDetailActivity.class, started(SubsidyFactoryDetailActivity.class));
        // At first the detail shows only the first parcel code; tapping 展开 must reveal the second.
        until("its first parcel", () -> screenText().contains("DK4501260001") && !screenText().contains("DK4501260002"));
        tapText("展开");
        until("both parcels", () -> screenText().contains("DK4501260002"));
        tap(detail.findViewById(R.id.tv_cancel));
        SubsidyAppealActivity appeal = open(SubsidyAppealActivity.class, started(SubsidyAppealActivity.class));
        // Submitting with no reason only raises a toast, and flowStatus stays at 2.
        tap(appeal.findViewById(R.id.cardView));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals(2, flow(waiting));
        type(appeal, R.id.et_reason, "补贴面积少算了3亩");
        tap(appeal.findViewById(R.id.cardView));
        until("the appeal sent", appeal::isFinishing);
        assertEquals(3, flow(waiting));
        // Reopened with the first detail's intent so the screen loads again from the store; after
        // the appeal the reason shows and the bottom bar is hidden.
        SubsidyFactoryDetailActivity again = open(SubsidyFactoryDetailActivity.class, detail.getIntent());
        until("the appeal on the detail", () -> screenText().contains("补贴面积少算了3亩") && !again.findViewById(R.id.cl_bottom).isShown());
    }

    @Test
    public void applyForBothTypes() {
        allowCamera();
        long me = me("13800001643");
        // A parcel of the farmer's own with a variety, so the picker can offer it and the seed
        // form can prefill the variety from it.
        copy("parcels", 1, "userId", me, "parcelCode", "DK-T1643", "varieties", "桂糖55号");
        SubsidyIndexActivity a = index("13800001643");
        // Both types take the same path: open the type list, try to send without a parcel, pick
        // one, fill in the bank fields, then send. Only the tractor type also needs a fee and
        // photos.
        for (String type : new String[]{"良种补贴申请", "机耕作业补贴申请"}) {
            tap(a.findViewById(R.id.navi_right_txt_btn));
            SubsidyTypeActivity types = open(SubsidyTypeActivity.class, started(SubsidyTypeActivity.class));
            tapText(type);
            SubsidyInputActivity input = open(SubsidyInputActivity.class, started(SubsidyInputActivity.class));
            tap(input.findViewById(R.id.tv_bottom_btn));
            assertEquals("请选择地块", ShadowToast.getTextOfLatestToast());
            tap(input.findViewById(R.id.layout_subsidy_land_code));
            LandParcelPickActivity pick = open(LandParcelPickActivity.class, started(LandParcelPickActivity.class));
            press(until("my parcel", () -> row(pick.mRecyclerView, "DK-T1643")));
            tap(pick.findViewById(R.id.tv_bottom_btn));
            // The picker's result code and data are handed to the input screen by hand, so the
            // chosen parcel code must then show on it.
            org.robolectric.Shadows.shadowOf(input).receiveResult(pick.getIntent(), org.robolectric.Shadows.shadowOf(pick).getResultCode(),
                    org.robolectric.Shadows.shadowOf(pick).getResultIntent());
            assertTrue(shows(input, R.id.tv_subsidy_land_code, "DK-T1643"));
            type(input, R.id.et_subsidy_bank_name, "中国农业银行");
            type(input, R.id.et_subsidy_bank_card_no, "6230000000000001643");
            if (type.startsWith("机耕")) {
                type(input, R.id.et_subsidy_tractor_plough_fee, "480");
                tap(input.findViewById(R.id.tv_bottom_btn));
                // The tractor type refuses to send until a photo is added, even with the fee
                // filled in.
                assertEquals("请上传机耕路径照片", ShadowToast.getTextOfLatestToast());
                DriverTest.addPhoto(input, R.id.layout_subsidy_photos);
            } else {
                // For the seed type the variety field is filled from the chosen parcel, not typed.
                assertEquals("the parcel's variety", "桂糖55号", ((android.widget.TextView) input.findViewById(R.id.et_subsidy_sugarcane_variety)).getText().toString());
            }
            tap(input.findViewById(R.id.tv_bottom_btn));
            until("sent", input::isFinishing);
            // The type list gets the input screen's result code with no data and is expected to
            // finish on it.
            org.robolectric.Shadows.shadowOf(types).receiveResult(input.getIntent(), org.robolectric.Shadows.shadowOf(input).getResultCode(), null);
            assertTrue("the type list closes", types.isFinishing());
        }
        JsonObject lz = null;
        JsonObject jg = null;
        // Keeps, for this user, the last row seen of each stored type value, LZ for one
        // application and JG for the other.
        for (JsonObject r : rows("farmerSubsidies")) {
            if (me == num(r, "userId")) {
                lz = "LZ".equals(str(r, "type")) ? r : lz;
                jg = "JG".equals(str(r, "type")) ? r : jg;
            }
        }
        assertNotNull(lz);
        assertEquals("桂糖55号", str(lz, "sugarcaneVariety"));
        assertEquals("480", str(jg, "tractorPloughFee"));
        // The photo added through DriverTest.addPhoto must end up in a non-empty image field.
        assertFalse(str(jg, "tractorPloughImages").isEmpty());
    }

    @Test
    public void publicityFromTheBanner() {
        me("13800001644");
        SubsidyIndexActivity a = index("13800001644");
        // clickable returns null until the banner holds a shown image with a click listener, so
        // the tap waits for a real picture.
        tap(until("a picture", () -> clickable(a.findViewById(R.id.subsidy_banner))));
        open(SubsidyPublicityDetailActivity.class, started(SubsidyPublicityDetailActivity.class));
        until("the publicity", () -> screenText().contains("补贴公示"));
    }

    /**
     * Depth-first search starting at v itself for the first shown ImageView with a click listener;
     * null when the subtree has none.
     */
    static View clickable(View v) {
        if (v.isShown() && v.hasOnClickListeners() && v instanceof android.widget.ImageView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
