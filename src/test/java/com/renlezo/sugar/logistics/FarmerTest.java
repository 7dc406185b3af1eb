/*
 * Drives the farmer list and add screens under Robolectric as a signed-in factory account, then
 * reads the results back from the test server's store. The add screen is opened above the list,
 * and its result is handed back to the list by hand. started(action) consumes every queued started
 * intent up to the one it returns.
 */
package com.renlezo.sugar.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.app.FarmerAddActivity;
import com.renlezo.sugar.activity.app.FarmerListActivity;
import com.renlezo.sugar.activity.user.MobileValidActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Farmer management (channel 33) as a factory user of his own. */
public class FarmerTest extends Steps {

    @Test
    public void searchCallAndAdd() {
        user(2, "13800001651");
        // The farmer is a copy of seeded user 1 with a nickname only this test uses, so the name
        // search can match it alone.
        update("users", id(user(1, "13800001652")), "nickname", "覃T一六五二");
        // The permission is granted first so that confirming the call dialog leads to an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = signIn("13800001651");
        channel(main, "人员管理");
        FarmerListActivity list = open(FarmerListActivity.class, started(FarmerListActivity.class));
        type(list, R.id.et_navi_search_content, "T一六五二");
        tap(list.findViewById(R.id.navi_right_txt_btn));
        // The row is read only once the adapter holds at most two items, which means the search
        // result has replaced the full list.
        View row = until("only the farmer searched", () -> list.mRecyclerView.getAdapter().getItemCount() <= 2
                ? row(list.mRecyclerView, "13800001652") : null);
        press(row.findViewById(R.id.iv_farmer_phone_cal_btn));
        tapTextIn("确定拨打电话13800001652吗？", "确定");
        // Intents of other actions still queued from earlier steps are dropped here.
        Intent call = started(Intent.ACTION_CALL);
        assertEquals("tel:13800001652", call.getDataString());

        tapText("新增蔗农");
        FarmerAddActivity add = open(FarmerAddActivity.class, started(FarmerAddActivity.class));
        tap(add.findViewById(R.id.tv_bottom_btn));
        // Saving an empty form must toast the name field's own hint, so the test reads the hint
        // instead of a fixed text.
        assertEquals(((android.widget.EditText) add.findViewById(R.id.et_farmer_name)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_farmer_name, "蒙T一六五三");
        type(add, R.id.et_farmer_idcard_no, "450126199001011630");
        type(add, R.id.et_farmer_mobile, "13800001653");
        tap(add.findViewById(R.id.tv_bottom_btn));
        // This id card number differs from the accepted one only in its last character, and the
        // app rejects it.
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_farmer_idcard_no, "450126199001011638");
        tap(add.findViewById(R.id.layout_farmer_area));
        for (String area : new String[]{"南宁市", "宾阳县", "宾州镇", "南街村"}) {
            // Each tap looks in the newest window that shows the dialog's title, because older
            // dialog windows can remain among the roots.
            tapTextIn("选择地区", area);
        }
        tapTextIn("选择地区", "确定");
        until("the area", () -> shows(add, R.id.tv_farmer_area, "南宁市宾阳县宾州镇南街村"));
        type(add, R.id.et_farmer_bank, "中国农业银行");
        type(add, R.id.et_farmer_bank_account, "6230000000000001653");
        tap(add.findViewById(R.id.tv_bottom_btn));
        until("added", add::isFinishing);
        JsonObject u = findBy("users", "phone", "13800001653");
        assertEquals("蒙T一六五三", str(u, "nickname"));
        assertEquals("sugarcaneGrower", str(u, "role"));
        // The stored hamlet is a code for the picked village, not its name.
        assertEquals("450126101001", str(u, "hamlet"));
        // The search box is cleared so that the reloaded list is unfiltered.
        type(list, R.id.et_navi_search_content, "");
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        until("the new farmer listed", () -> row(list.mRecyclerView, "13800001653"));
    }

    @Test
    public void idCardOfAnotherAccountTakenAfterItsPhoneCheck() {
        user(2, "13800001654");
        JsonObject old = user(1, "13800001655");
        update("users", id(old), "idCard", "450126199001011654");
        MainActivity main = signIn("13800001654");
        channel(main, "人员管理");
        open(FarmerListActivity.class, started(FarmerListActivity.class));
        tapText("新增蔗农");
        FarmerAddActivity add = open(FarmerAddActivity.class, started(FarmerAddActivity.class));
        type(add, R.id.et_farmer_name, "蒙T一六五六");
        type(add, R.id.et_farmer_idcard_no, "450126199001011654");
        type(add, R.id.et_farmer_mobile, "13800001656");
        tap(add.findViewById(R.id.tv_bottom_btn));
        // An id card already held by another account sends the user to phone verification instead
        // of saving.
        Intent request = started(MobileValidActivity.class);
        MobileValidActivity check = open(MobileValidActivity.class, request);
        type(check, R.id.et_user_valid_number, "0000");
        tap(check.findViewById(R.id.tv_bottom_btn));
        until("the check passed", check::isFinishing);
        // The add screen gets the verification result with its original request, and the save then
        // continues.
        shadowOf(add).receiveResult(request, shadowOf(check).getResultCode(), null);
        until("added", add::isFinishing);
        assertEquals("450126199001011654", str(findBy("users", "phone", "13800001656"), "idCard"));
        // The old account loses the card, which str reports as null.
        assertNull(str(find("users", id(old)), "idCard"));
    }

    /** The next activity the app starts for this action. */
    static Intent started(String action) {
        return until(action + " started", () -> {
            Intent i;
            // Every polled intent is consumed whether or not it matches; returning null keeps
            // until waiting.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) {
                    return i;
                }
            }
            return null;
        });
    }
}
