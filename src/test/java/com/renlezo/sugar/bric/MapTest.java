/*
 * Drives the field module's map screens end to end, each test signing in as one role, taking
 * positions from the sugar.location system property, and checking both the screen and the seeded
 * server records. Two tests start from the plot admin list and the rest call the web view's
 * JavaScript bridge, after which next() takes the map activity opened. The drawing screen exposes
 * its points through getAllPositionList, while points() reads the editing screen's private
 * allPositionList. answer() is called with the caller and the finished map screen before the
 * caller's record or loaded URL is checked.
 */
package com.renlezo.sugar.bric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.ui.ChoiceAddressActivity;
import com.beltatix.tmu.sugar.bric.ui.CreateFarmActivity;
import com.beltatix.tmu.sugar.bric.ui.DrawMapActivity;
import com.beltatix.tmu.sugar.bric.ui.EditMapActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.google.gson.JsonObject;
import com.renlezo.sugar.R;

import org.junit.Before;
import org.junit.Test;

/** J12–J15: walk a boundary, edit a farm area with its group, create a farm, pick an address on the map. */
public class MapTest extends BricTest {

    /** The points a map screen holds. */
    static java.util.List<?> points(android.app.Activity a) {
        // Reflection only looks at the activity's own class. A missing or unreadable field becomes
        // an AssertionError, so the test fails without callers handling a checked exception.
        try {
            java.lang.reflect.Field f = a.getClass().getDeclaredField("allPositionList");
            f.setAccessible(true);
            return (java.util.List<?>) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs before every test, so the permissions and sugar.address are in place before any screen
     * opens.
     */
    @Before
    public void device() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("sugar.address", "广西壮族自治区,南宁市,宾阳县,宾州镇,新宾路");
    }

    @Test
    public void factoryWalksABoundaryAndSavesIt() {
        // a 10 m square, one fix a second; the corner it starts from is reported three times, the first before 开始测量
        // (location starts once the permission check comes back), so the tap may land anywhere in the first two seconds
        System.setProperty("sugar.location",
                "23.23,108.8;23.23,108.8;23.23,108.8;23.23009,108.8;23.23009,108.8001;23.23,108.8001");
        MassifManageAdminActivity list = PlotListTest.plots(FACTORY, "地块管理");
        type(list, R.id.et_search, "潘永强");
        press(list.findViewById(R.id.tv_search));
        View row = PlotListTest.plot(list, "0", "DK4501260104");
        // An undrawn parcel offers 绘制地块. Once the boundary is saved the same label reads 已绘制,
        // which the final wait checks.
        assertEquals("绘制地块", ((TextView) row.findViewById(R.id.tv_draw)).getText().toString());
        press(row.findViewById(R.id.tv_draw));
        DrawMapActivity draw = next(DrawMapActivity.class);
        // The first press starts measuring and the press after the wait stops it. Four is the
        // number of distinct corners in the fed fixes.
        press(draw.findViewById(R.id.ll_start_stop));
        until("four points", () -> draw.getAllPositionList().size() == 4);
        press(draw.findViewById(R.id.ll_start_stop));
        press(draw.findViewById(R.id.ll_commit));
        tap("确定");
        answer(list, draw);
        JsonObject p = record("parcels", 104);
        assertEquals(1, p.get("isMap").getAsInt());
        // Only requires a stored latitude beginning 23.22. The failure message carries the whole
        // path.
        assertTrue(p.get("mapPath").getAsString(), p.get("mapPath").getAsString().contains("\"lat\":\"23.22"));
        // A square of about 10 m (0.00009° of latitude) by 10.2 m (0.0001° of longitude at
        // 23.23°N) covers about 102 m², about 0.15 mu, inside this window.
        assertTrue(p.get("area").getAsDouble() > 0.1 && p.get("area").getAsDouble() < 0.2);
        until("已绘制", () -> "已绘制".equals(((TextView) PlotListTest.plot(list, "0", "DK4501260104")
                .findViewById(R.id.tv_draw)).getText().toString()));
    }

    @Test
    public void webPageOpensTheStoredBoundary() {
        WebViewActivity web = WebTest.news(FACTORY);
        // Passes the page token and two "1" arguments. The drawing screen opened then loads a
        // stored boundary of three points.
        bridge(web, "startAddMap", pageToken(web), "1", "1");
        DrawMapActivity draw = next(DrawMapActivity.class);
        until("stored boundary", () -> draw.getAllPositionList().size() == 3);
        assertTrue(draw.getAllPositionList().get(0).latitude < 24);
        // Redraw empties the shape, so the commit that follows is refused with 请画完有效地块 instead of
        // saving.
        press(draw.findViewById(R.id.ll_redraw));
        press(draw.findViewById(R.id.ll_commit));
        waitToast("请画完有效地块");
    }

    @Test
    public void farmerEditsAFarmAreaAndItsGroup() {
        WebViewActivity web = WebTest.news(FARMER);
        bridge(web, "startEditMap", pageToken(web), "1", "1");
        EditMapActivity edit = next(EditMapActivity.class);
        // The 操作说明 help dialog opens over the edit screen and is closed first, through the close
        // button under its title's root view.
        press(onTop("操作说明").getRootView().findViewById(R.id.iv_close));
        until("area loaded", () -> points(edit).size() == 4);
        // the seeded area: 0.002° by 0.002° at 23.22°N, about 222 m by 205 m
        double mu = Double.parseDouble(text(edit.findViewById(R.id.tvMapArea)).replaceAll("[^0-9.]", ""));
        double girth = Double.parseDouble(text(edit.findViewById(R.id.tvMapPerimeter)).replaceAll("[^0-9.]", ""));
        // 222 m by 205 m is about 45,500 m², about 68 mu, and the perimeter is 2 × (222 + 205) =
        // 854 m. The windows leave a margin around both. The labels were stripped of everything
        // but digits and dots so that units don't break parsing.
        assertTrue(mu + " mu", mu > 66 && mu < 70);
        assertTrue(girth + " m", girth > 840 && girth < 870);
        press(edit.findViewById(R.id.tv_ok));
        // The name field, the group row and the final commit button are all found under this
        // dialog root.
        View dialog = until("dialog", () -> onTop("地块信息")).getRootView();
        ((EditText) dialog.findViewById(R.id.et_map_name)).setText("1号田东");
        press(dialog.findViewById(R.id.rl_three));
        // The lambda answers null until the group list headed by 新建分组 is on top.
        View groups = until("groups", () -> onTop("新建分组") != null ? onTop("新建分组").getRootView() : null);
        // the check mark beside 新建分组 (each listed group has one of the same id)
        press(((View) onTop("新建分组").getParent()).findViewById(R.id.iv_three));
        ((EditText) groups.findViewById(R.id.et_group_name)).setText("东片");
        press(groups.findViewById(R.id.btn_commit));
        // The dialog shows the new group in tv_group only once the group commit is handled, so
        // this wait must come before the dialog's own commit.
        until("group named", () -> "东片".equals(text(dialog.findViewById(R.id.tv_group)).trim()) ? true : null);
        press(dialog.findViewById(R.id.btn_commit1));
        waitToast("编辑成功");
        JsonObject area = record("farmAreas", 1);
        assertEquals("1号田东", area.get("name").getAsString());
        // The area's groupId is followed to its farmGroups record, whose name shows the new group
        // was created and attached.
        assertEquals("东片", record("farmGroups", area.get("groupId").getAsLong()).get("name").getAsString());
    }

    @Test
    public void farmerCreatesAFarmAtHisPosition() {
        System.setProperty("sugar.location", "23.2301,108.8012");
        WebViewActivity web = WebTest.news(FARMER);
        bridge(web, "createFarm", pageToken(web), "2", "450126", "1", "王建华");
        CreateFarmActivity create = next(CreateFarmActivity.class);
        // The create screen enables tv_ok only once its address is in, so pressing earlier would
        // do nothing.
        until("address", () -> create.findViewById(R.id.tv_ok).isEnabled());
        press(create.findViewById(R.id.tv_ok));
        waitToast("创建完成");
        answer(web, create);
        // The page gets its answer as a loaded completeCreation JavaScript call. The failure
        // message shows whatever URL was loaded.
        assertTrue(loaded(web), loaded(web).startsWith("javascript:completeCreation(\""));
    }

    @Test
    public void webFormPicksAnAddressOnTheMap() {
        WebViewActivity web = WebTest.news(FARMER);
        // Passes latitude 23.2161 and longitude 108.8102 with two place names, and no page token.
        bridge(web, "choiceAddress", "2", "23.2161", "108.8102", "南宁市宾阳县", "南街村");
        ChoiceAddressActivity pick = next(ChoiceAddressActivity.class);
        View map = pick.findViewById(R.id.mapView);
        // Tapping 60 px right of centre and level with it keeps the latitude and moves the
        // longitude. The final assertion checks that the callback starts with 23.2161 and no
        // longer holds 108.8102.
        tapMap(map, map.getWidth() / 2f + 60, map.getHeight() / 2f);
        until("address", () -> text(pick.findViewById(R.id.tv_address)).contains("广西壮族自治区南宁市宾阳县"));
        press(pick.findViewById(R.id.tv_ok));
        answer(web, pick);
        String js = loaded(web);
        assertTrue(js, js.startsWith("javascript:choiceAddressCallback(\"23.2161") && !js.contains("108.8102\""));
    }
}
