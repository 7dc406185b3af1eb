/*
 * Walks the 数据采报 menu and its five report families: filling in new reports, paging a list,
 * editing, viewing and deleting. menu() and list() reach the screens, and choose() sets a picker.
 * plot() picks a plot, photo() adds an image, and report() finds a list row by record id. field()
 * reads private screen state such as list and imglist by reflection. Each submission is checked
 * against the validation toasts and then against the server record, found by id or through
 * newest().
 */
package com.renlezo.sugar.bric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.tmu.sugar.bric.ui.ChooseMassifActivity;
import com.beltatix.tmu.sugar.bric.ui.DataFillingMenuActivity;
import com.beltatix.tmu.sugar.bric.ui.MQReportActivity;
import com.beltatix.tmu.sugar.bric.ui.MQReportListActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifDetailActivity;
import com.beltatix.tmu.sugar.bric.ui.SZReport1Activity;
import com.beltatix.tmu.sugar.bric.ui.SZReport1ListActivity;
import com.beltatix.tmu.sugar.bric.ui.SZReport2Activity;
import com.beltatix.tmu.sugar.bric.ui.SZReport2ListActivity;
import com.beltatix.tmu.sugar.bric.ui.SZReport3Activity;
import com.beltatix.tmu.sugar.bric.ui.SZReport3ListActivity;
import com.beltatix.tmu.sugar.bric.ui.SZReportActivity;
import com.beltatix.tmu.sugar.bric.ui.SZReportListActivity;
import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;

import org.junit.Test;

import java.util.List;

/** J16–J26: the 数据采报 menu and the five report families (list, load-more, delete, fill in, edit, view). */
public class ReportTest extends BricTest {

    /**
     * Signs in afresh on every call. list() builds on it to reach one family's list.
     */
    static DataFillingMenuActivity menu(String phone) {
        MainActivity main = signIn(phone);
        channel(main, "数据采报");
        return next(DataFillingMenuActivity.class);
    }

    /** Opens a report list from the menu. */
    static <A extends Activity> A list(String phone, int entry, Class<A> cls) {
        // entry is a view id on the menu, such as R.id.cl_mq, and cls is the list activity it is
        // expected to open.
        press(menu(phone).findViewById(entry));
        return next(cls);
    }

    /** Sets the wheel of the picker titled title to index and confirms. */
    static void choose(String title, int index) {
        // The picker counts as ready only when its title is on top and a NumberPicker is found
        // under the title's root. A title shown alone is not taken.
        View root = until("picker " + title, () -> {
            TextView t = onTop(title);
            return t != null && find(t.getRootView(), NumberPicker.class) != null ? t.getRootView() : null;
        });
        // index is the wheel position, not the shown text. In these tests 地形地貌 at 3 is stored as
        // 丘陵, 交通 at 2 as 公路, and 地块从属信息 at 1 as "1" named 承包.
        find(root, NumberPicker.class).setValue(index);
        View submit = root.findViewById(R.id.btnSubmit);
        // Some pickers carry a btnSubmit button and others only a 确定 text, and both layouts are
        // handled here.
        if (submit != null) {
            press(submit);
        } else {
            tap(root, "确定");
        }
    }

    /** The row of the report with id in a report list screen. */
    static View report(Activity screen, int id) {
        // Ids are compared through Number.intValue, so an Integer or a Long id both match. The
        // lambda answers null while the id is not yet loaded.
        int pos = until("report " + id, () -> {
            List<?> list = (List<?>) field(screen, "list");
            for (int i = 0; i < list.size(); i++) {
                if (id == ((Number) field(list.get(i), "id")).intValue()) {
                    return i;
                }
            }
            return null;
        });
        // Works only for list screens that use R.id.recyclerview and a private field named list.
        return row(screen.findViewById(R.id.recyclerview), pos);
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass ends in an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds one photo through the form's image grid. */
    static void photo(Activity form) {
        RecyclerView grid = form.findViewById(R.id.rv_pick_img);
        // The last cell of the grid is the add cell.
        press(row(grid, grid.getAdapter().getItemCount() - 1));
        pickPhoto(form, 1);
        // The wait expects exactly one image in imglist, so photo() only suits a form that had
        // none.
        until("photo uploaded", () -> ((List<?>) field(form, "imglist")).size() == 1 ? true : null);
    }

    /** Chooses the first plot offered; answers its code. */
    static String plot(Activity form) {
        press(form.findViewById(R.id.rl_massif_code));
        ChooseMassifActivity choose = next(ChooseMassifActivity.class);
        // Always takes row 0, so the code returned is whichever plot the chooser lists first.
        // Callers compare it with the stored parcelCode.
        press(row(choose.findViewById(R.id.recyclerview), 0));
        answer(form, choose);
        // Read back from the form after answer(), with surrounding spaces trimmed.
        return text(form.findViewById(R.id.tv_massif_code)).trim();
    }

    static JsonObject newest(String table) {
        // The newest record is the one just below the next id to be issued: with nextId 57 it is
        // record 56.
        return record(table, server.store().table(table).nextId() - 1);
    }

    /** The factory (role 63) reaches the menu through its channel 7 and gets both sections, as the farmer does. */
    @Test
    public void factoryMenuShowsBothSections() {
        DataFillingMenuActivity m = menu(FACTORY);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_admin).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_farmer).getVisibility());
    }

    @Test
    public void farmerFillsASeedlingReportFromTheMenu() {
        DataFillingMenuActivity m = menu(FARMER);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_admin).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_farmer).getVisibility());
        press(m.findViewById(R.id.cl_mq));
        MQReportListActivity list = next(MQReportListActivity.class);
        press(list.findViewById(R.id.tv_commit));
        MQReportActivity form = next(MQReportActivity.class);
        // Taken before any submit, so the later equality proves the refused submits created no
        // record.
        long before = server.store().table("gatherSeedlingGrowth").nextId();
        press(form.findViewById(R.id.tv_commit));
        // The empty form is refused in turn for season, then plot, then photo. Fields are filled
        // just far enough to reach each next check.
        waitToast("请选择榨季");
        press(form.findViewById(R.id.rl_pressing_season));
        choose("榨季", 0);
        press(form.findViewById(R.id.tv_commit));
        waitToast("请选择地块");
        String code = plot(form);
        type(form, R.id.et_height, "2.1");
        type(form, R.id.et_row_spacing, "1.2");
        type(form, R.id.et_plant_spacing, "25");
        type(form, R.id.et_plant_diameter, "2.7");
        type(form, R.id.et_section_number, "15");
        type(form, R.id.et_plant_weight, "1.5");
        press(form.findViewById(R.id.tv_commit));
        waitToast("请选择甘蔗生长图片");
        assertEquals(before, server.store().table("gatherSeedlingGrowth").nextId());
        photo(form);
        press(form.findViewById(R.id.tv_commit));
        waitToast("提交成功");
        JsonObject r = newest("gatherSeedlingGrowth");
        assertEquals(code, r.get("parcelCode").getAsString());
        assertEquals("2.1", r.get("plantHeight").getAsString());
        // The season came from wheel index 0, so only its presence is checked, not its text.
        assertFalse(r.get("pressSeason").getAsString().isEmpty());
    }

    @Test
    public void farmerPagesEditsViewsAndDeletesSeedlingReports() {
        MQReportListActivity list = list(FARMER, R.id.cl_mq, MQReportListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The first page must hold exactly 10 reports before paging is tried.
        until("first page", () -> ((List<?>) field(list, "list")).size() == 10 ? true : null);
        until("next page", () -> {
            // Each poll asks row() for the current last row, the step expected to load the next
            // page, until the list holds more than 10.
            row(rv, rv.getAdapter().getItemCount() - 1);
            return ((List<?>) field(list, "list")).size() > 10 ? true : null;
        });

        press(report(list, 109).findViewById(R.id.tv_edit));
        MQReportActivity edit = next(MQReportActivity.class);
        // Editing report 109 opens the form filled with its plot and its one stored photo.
        assertEquals("DK4501260013", text(edit.findViewById(R.id.tv_massif_code)).trim());
        assertEquals(1, ((List<?>) field(edit, "imglist")).size());
        type(edit, R.id.et_height, "3.1");
        press(edit.findViewById(R.id.tv_commit));
        waitToast("修改成功");
        assertEquals("3.1", record("gatherSeedlingGrowth", 109).get("plantHeight").getAsString());

        View passed = report(list, 1);
        // Report 1 is not editable, so only its detail button leads anywhere.
        assertFalse(passed.findViewById(R.id.tv_edit).isShown());
        press(passed.findViewById(R.id.tv_detail));
        MQReportActivity view = next(MQReportActivity.class);
        assertEquals("苗情长势详情", text(view.findViewById(R.id.tv_title)).trim());
        // The read-only view shows the height with its unit, 1.8米, in a disabled field.
        assertEquals("1.8米", text(view.findViewById(R.id.et_height)).trim());
        assertFalse(view.findViewById(R.id.et_height).isEnabled());
        // its two photos, and no add cell
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.rv_pick_img)).getAdapter().getItemCount());

        press(report(list, 108).findViewById(R.id.tv_delete));
        tap("确定");
        // Checked on the server: the lookup answers null once the report is gone.
        until("deleted", () -> record("gatherSeedlingGrowth", 108) == null ? true : null);
    }

    @Test
    public void farmerFillsAndDeletesEnvironmentReports() {
        SZReportListActivity list = list(FARMER, R.id.cl_sz, SZReportListActivity.class);
        // Report 2 is deleted through the confirm dialog before a new report is filled from the
        // same list.
        press(report(list, 2).findViewById(R.id.tv_delete));
        tap("确定");
        until("deleted", () -> record("gatherGrowthEnv", 2) == null ? true : null);

        press(list.findViewById(R.id.tv_commit));
        SZReportActivity form = next(SZReportActivity.class);
        String code = plot(form);
        // With only the plot chosen, submit is refused first for 地形地貌.
        press(form.findViewById(R.id.tv_commit));
        waitToast("请选择地形地貌");
        press(form.findViewById(R.id.rl_dxdm));
        choose("地形地貌", 3);
        press(form.findViewById(R.id.rl_jt));
        choose("交通", 2);
        press(form.findViewById(R.id.rl_pgss));
        choose("排灌设施", 0);
        type(form, R.id.et_pd, "8%%"); // a doubled sign keeps one
        assertEquals("8%", text(form.findViewById(R.id.et_pd)).trim());
        type(form, R.id.et_pzd, "30");
        type(form, R.id.et_zaw, "少量石块");
        type(form, R.id.et_hsl, "5");
        type(form, R.id.et_trlh, "红壤");
        type(form, R.id.et_hjqx, "多雨");
        photo(form);
        press(form.findViewById(R.id.tv_commit));
        waitToast("提交成功");
        JsonObject r = newest("gatherGrowthEnv");
        assertEquals(code, r.get("parcelCode").getAsString());
        assertEquals("丘陵", r.get("topography").getAsString());
        assertEquals("公路", r.get("traffic").getAsString());
        assertEquals("有", r.get("drainageFacility").getAsString());
    }

    @Test
    public void farmerEditsAndViewsMonitorOneReports() {
        SZReport1ListActivity list = list(FARMER, R.id.cl_sz1, SZReport1ListActivity.class);
        press(report(list, 2).findViewById(R.id.tv_edit));
        SZReport1Activity edit = next(SZReport1Activity.class);
        // Clearing the plant count stops the edit at 请填写甘蔗苗数 before anything is saved.
        type(edit, R.id.et_num, "");
        press(edit.findViewById(R.id.tv_commit));
        waitToast("请填写甘蔗苗数");
        type(edit, R.id.et_num, "4200");
        press(edit.findViewById(R.id.rl_parcel_extra_info));
        choose("地块从属信息", 1);
        press(edit.findViewById(R.id.tv_commit));
        waitToast("修改成功");
        JsonObject r = record("gatherGrowthMonitor1", 2);
        assertEquals("4200", r.get("plantNum").getAsString());
        assertEquals("1", r.get("parcelInformation").getAsString());
        assertEquals("承包", r.get("parcelInformationName").getAsString());

        press(report(list, 1).findViewById(R.id.tv_detail));
        SZReport1Activity view = next(SZReport1Activity.class);
        assertFalse(view.findViewById(R.id.et_num).isEnabled());
        assertEquals("0.6厘米", text(view.findViewById(R.id.et_height)).trim());
    }

    @Test
    public void farmerFillsMonitorTwoFromTheMenu() {
        SZReport2ListActivity list = list(FARMER, R.id.cl_sz2, SZReport2ListActivity.class);
        press(list.findViewById(R.id.tv_commit));
        SZReport2Activity form = next(SZReport2Activity.class);
        press(form.findViewById(R.id.rl_pressing_season));
        choose("榨季", 0);
        String code = plot(form);
        type(form, R.id.et_num, "3900");
        press(form.findViewById(R.id.tv_commit));
        // With the plant count filled but not the section count, the refusal names 苗株节数.
        waitToast("请填写苗株节数");
        type(form, R.id.et_jie_num, "14");
        type(form, R.id.et_height, "2.4");
        press(form.findViewById(R.id.rl_state));
        choose("甘蔗虫害情况", 2);
        photo(form);
        press(form.findViewById(R.id.tv_commit));
        waitToast("提交成功");
        JsonObject r = newest("gatherGrowthMonitor2");
        assertEquals(code, r.get("parcelCode").getAsString());
        // Wheel index 2 of 甘蔗虫害情况 is stored as 轻.
        assertEquals("轻", r.get("pestSituation").getAsString());
        assertEquals("14", r.get("plantSectionNum").getAsString());
    }

    @Test
    public void farmerFillsMonitorThreeFromThePlot() {
        // Opened from card 6 of the plot detail page, so the form arrives with the plot code set
        // and needs no plot() step.
        MassifDetailActivity d = DetailTest.detail("DK4501260004");
        View card = DetailTest.card(d, 6);
        press(card.findViewById(R.id.tv_tb));
        SZReport3Activity form = next(SZReport3Activity.class);
        assertEquals("DK4501260004", text(form.findViewById(R.id.tv_massif_code)).trim());
        press(form.findViewById(R.id.rl_pressing_season));
        choose("榨季", 0);
        type(form, R.id.et_num, "4100");
        type(form, R.id.et_jie_num, "16");
        type(form, R.id.et_height, "2.8");
        press(form.findViewById(R.id.rl_state));
        choose("甘蔗虫害情况", 3);
        press(form.findViewById(R.id.tv_commit));
        // Everything but the growth-potential judgement is filled, so that is the refusal shown.
        waitToast("请选择生长潜力判断");
        press(form.findViewById(R.id.rl_potential));
        choose("生长潜力判断", 0);
        photo(form);
        press(form.findViewById(R.id.tv_commit));
        waitToast("提交成功");
        JsonObject r = newest("gatherGrowthMonitor3");
        assertEquals("DK4501260004", r.get("parcelCode").getAsString());
        // Wheel index 0 of 生长潜力判断 is stored as 良好.
        assertEquals("良好", r.get("growthJudgment").getAsString());
    }

    @Test
    public void farmerDeletesAMonitorThreeReport() {
        SZReport3ListActivity list = list(FARMER, R.id.cl_sz3, SZReport3ListActivity.class);
        press(report(list, 1).findViewById(R.id.tv_delete));
        tap("确定");
        until("deleted", () -> record("gatherGrowthMonitor3", 1) == null ? true : null);
        assertNull(record("gatherGrowthMonitor3", 1));
        // After the delete the list screen is still open under its 甘蔗生长监测(三) title.
        assertTrue(text(list.getWindow().getDecorView()).contains("甘蔗生长监测(三)"));
    }
}
