/*
 * Exercises the plot lists for several roles. A town user browses the plain list, a farmer claims
 * and returns parcels, and a hamlet user confirms one from the home section. The factory starts
 * harvest and attaches a declaration image. plots() signs in and opens the admin list through a
 * channel, and plot() finds a parcel's row by its code on a tab, so every action targets a row by
 * code, not position. Each action is checked against its toast and the parcel's server record.
 */
package com.renlezo.sugar.bric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.tmu.sugar.bric.bean.MassifListBean;
import com.beltatix.tmu.sugar.bric.ui.MassifListFragment;
import com.beltatix.tmu.sugar.bric.ui.MassifManageActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.ui.UploadIMGActivity;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;

import org.junit.Test;

import java.util.List;

/** J01, J02, J09–J11: the plot lists, confirm / claim / return, harvest start and the declaration image. */
public class PlotListTest extends BricTest {

    /** The row of a parcel code in a tab of the admin list. */
    static View plot(MassifManageAdminActivity a, String tab, String code) {
        // Tabs are named by index strings such as "0", "1" and "4". The fragment behind the chosen
        // tab holds the loaded records.
        MassifListFragment f = (MassifListFragment) tab(a, tab);
        // Answers the code's index in the loaded list, or null while it is absent, so the wait
        // lasts until a refresh brings the parcel in.
        int pos = until(code + " listed", () -> {
            List<MassifListBean.DataBean.RecordsBean> list = f.getList();
            for (int i = 0; i < list.size(); i++) {
                if (code.equals(list.get(i).getParcelCode())) {
                    return i;
                }
            }
            return null;
        });
        // The index follows the adapter's order, so row() gets the view bound at that position.
        return row(f.requireView().findViewById(R.id.recyclerview), pos);
    }

    static MassifManageAdminActivity plots(String phone, String channel) {
        MainActivity main = signIn(phone);
        channel(main, channel);
        return next(MassifManageAdminActivity.class);
    }

    @Test
    public void townBrowsesThePlainList() {
        MainActivity main = signIn(TOWN);
        channel(main, "地块查询");
        MassifManageActivity a = next(MassifManageActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits for any rows before reading the whole screen's text, which must name 宾州镇.
        until("plots", () -> rv.getAdapter().getItemCount() > 0);
        String screen = text(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("宾州镇"));
    }

    @Test
    public void farmerClaimsAndReturnsOfferedPlots() {
        MassifManageAdminActivity a = plots(FARMER26, "种植生产");
        // Tab "4" holds the parcels offered to this farmer. Claiming sets the parcel's auditStatus
        // to 1.
        press(plot(a, "4", "DK4501260101").findViewById(R.id.tv_claim));
        waitToast("认领成功");
        assertEquals(1, record("parcels", 101).get("auditStatus").getAsInt());

        press(plot(a, "4", "DK4501260102").findViewById(R.id.tv_return));
        // Confirming without a reason is refused with a prompt. The reason dialog is then filled
        // and confirmed again, and its text is stored as auditReason.
        tap("确定");
        waitToast("请输入退回原因");
        ((EditText) onTop("退回原因").getRootView().findViewById(R.id.et_reason)).setText("面积不符");
        tap("确定");
        waitToast("退回成功");
        assertEquals("面积不符", record("parcels", 102).get("auditReason").getAsString());
    }

    @Test
    public void hamletConfirmsFromTheHome() {
        MainActivity main = signIn(HAMLET);
        View section = until("地块确认", () -> find(main.getWindow().getDecorView(), "地块确认")).getRootView();
        // The 更多 button sits beside the section title, so it is found under the title's parent.
        press(((View) find(main.getWindow().getDecorView(), "地块确认").getParent()).findViewById(R.id.tv_section_more_btn));
        MassifManageAdminActivity a = next(MassifManageAdminActivity.class);
        View row = plot(a, "1", "DK4501260103");
        // For this role the claim button reads 确认 and confirms the parcel on tab "1".
        assertEquals("确认", ((TextView) row.findViewById(R.id.tv_claim)).getText().toString());
        press(row.findViewById(R.id.tv_claim));
        waitToast("确认成功");
        assertEquals(1, record("parcels", 103).get("auditStatus").getAsInt());
    }

    @Test
    public void factoryStartsHarvestAndUploadsTheDeclaration() {
        MassifManageAdminActivity a = plots(FACTORY, "地块管理");
        type(a, R.id.et_search, "潘永强");
        press(a.findViewById(R.id.tv_search));
        press(plot(a, "0", "DK4501260104").findViewById(R.id.tv_update));
        tap("确定");
        // Rereads the record until cutStatus is "1". Only then is the harvest badge awaited.
        until("harvest started", () -> "1".equals(record("parcels", 104).get("cutStatus").getAsString()));
        View row = plot(a, "0", "DK4501260104");
        until("badge", () -> row.findViewById(R.id.tv_harvest_state).getVisibility() == View.VISIBLE);

        assertEquals("上传图片", ((TextView) row.findViewById(R.id.tv_upload_img)).getText().toString());
        press(row.findViewById(R.id.tv_upload_img));
        pickPhoto(a, 1);
        until("declaration stored", () -> !record("parcels", 104).get("declareImageUrl").isJsonNull());
        // The row is looked up afresh by code on each poll, so a row rebound by a refresh is still
        // read. The label turns to 查看图片 once an image is stored.
        until("查看图片", () -> "查看图片".equals(((TextView) plot(a, "0", "DK4501260104").findViewById(R.id.tv_upload_img)).getText().toString()));
        press(plot(a, "0", "DK4501260104").findViewById(R.id.tv_upload_img));
        UploadIMGActivity view = next(UploadIMGActivity.class);
        // Opening the stored image passes the parcel's bean as an extra.
        assertTrue(view.getIntent().getSerializableExtra("bean") != null);
    }
}
