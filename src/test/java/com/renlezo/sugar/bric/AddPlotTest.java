/*
 * Drives the plot form from two entry points and checks what the stubbed back end stored. A
 * factory account reaches the form from its plot list and is stopped by the missing-farmer check.
 * It then fills every chooser and picker. A farmer account reaches the form through the web page's
 * map bridge, with a faked device position. Each child chooser is answered back to the form before
 * the next field is filled, and results are read from the server's parcels table, either the
 * newest record or one by id.
 */
package com.renlezo.sugar.bric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.ui.AddMassifActivity;
import com.beltatix.tmu.sugar.bric.ui.ChoiceFarmerActivity;
import com.beltatix.tmu.sugar.bric.ui.ChooseSugarFactoryActivity;
import com.beltatix.tmu.sugar.bric.ui.ChooseVarietiesActivity;
import com.beltatix.tmu.sugar.bric.ui.DoLocationActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.ui.WebViewActivity;
import com.google.gson.JsonObject;
import com.renlezo.sugar.R;

import org.junit.Test;

/** J03–J07, J32: add and edit a plot with its pickers and choosers; the map position of a farmer's plot. */
public class AddPlotTest extends BricTest {

    /** The parcel the back end stored last. */
    static JsonObject lastParcel() {
        // Ids are handed out in sequence, so the newest record is one below the next free id: with
        // nextId 120 this reads record 119.
        return record("parcels", server.store().table("parcels").nextId() - 1);
    }

    @Test
    public void factoryAddsAPlotThroughItsPickers() {
        MassifManageAdminActivity list = PlotListTest.plots(FACTORY, "地块管理");
        // The commit button of the list's tab of type "0" opens an empty form.
        press(PlotListTest.tab(list, "0").requireView().findViewById(R.id.tv_commit));
        AddMassifActivity add = next(AddMassifActivity.class);
        // Waits until the account's factory is filled in, so the empty-form check below meets a
        // loaded form.
        until("factory", () -> text(add.findViewById(R.id.tv_factory_name)).contains("宾阳蔗香糖业"));
        // Taken before the failing commit; an unchanged next id afterwards proves nothing was
        // stored.
        long before = server.store().table("parcels").nextId();
        press(add.findViewById(R.id.tv_commit));
        waitToast("请选择蔗农");
        assertEquals(before, server.store().table("parcels").nextId());

        press(add.findViewById(R.id.rl_farmer_name));
        ChoiceFarmerActivity farmers = next(ChoiceFarmerActivity.class);
        // Both taps search only the chooser's own window: first the farmer row, then its confirm
        // button.
        tap(farmers.getWindow().getDecorView(), "潘永强(ZX0026)");
        tap(farmers.getWindow().getDecorView(), "确定");
        answer(add, farmers);
        assertEquals("潘永强", text(add.findViewById(R.id.tv_farmer_name)).trim());

        press(add.findViewById(R.id.rl_city));
        // The region chooser shows above the form, so the top-most-window search finds each level;
        // the four levels are tapped in order and the field shows them joined.
        for (String place : new String[]{"南宁市", "宾阳县", "宾州镇", "新宾村"}) {
            tap(place);
        }
        assertEquals("南宁市宾阳县宾州镇新宾村", text(add.findViewById(R.id.tv_city)).trim());

        press(add.findViewById(R.id.rl_varieties));
        ChooseVarietiesActivity varieties = next(ChooseVarietiesActivity.class);
        tap(varieties.getWindow().getDecorView(), "新台糖22号");
        answer(add, varieties);

        press(add.findViewById(R.id.rl_plant_period));
        ((NumberPicker) onTop("地块类型").getRootView().findViewById(R.id.number_picker)).setValue(2);
        tap("确定");
        // Both date dialogs are accepted with their preset dates.
        press(add.findViewById(R.id.rl_sow_time));
        tap("确定");
        press(add.findViewById(R.id.rl_harvest_time));
        tap("确定");
        type(add, R.id.et_address, "新宾村试验地");
        type(add, R.id.et_area, "6.5");
        type(add, R.id.et_yield, "30");
        // This second press of the same commit button first waits out the 1.1 s guard that press
        // keeps per view id.
        press(add.findViewById(R.id.tv_commit));
        waitToast("添加地块成功");
        JsonObject p = lastParcel();
        assertEquals("潘永强", p.get("farmersName").getAsString());
        assertEquals("450126101002", p.get("hamlet").getAsString());
        assertEquals("新台糖22号", p.get("varieties").getAsString());
        assertEquals("宿根二年", p.get("plantPeriodText").getAsString());
        // Here the factory's plot is stored with auditStatus 3; the farmer's plot in the next test
        // is stored with 0.
        assertEquals(3, p.get("auditStatus").getAsInt());
        // The comparison is lexical on the two stored strings.
        assertTrue(p.get("plantDate").getAsString().compareTo(p.get("estimatedHarvestDate").getAsString()) < 0);
    }

    @Test
    public void farmerAddsAPlotFromTheWebPage() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The faked position the location lookup reads; deviceSettings clears it after the test.
        System.setProperty("sugar.location", "23.2161,108.8102");
        WebViewActivity web = WebTest.news(FARMER);
        // Calls the bridge's startMap with the token from the page's own address, as the page
        // would.
        bridge(web, "startMap", Uri.parse(web.getIntent().getStringExtra("url")).getQueryParameter("token"), "1", "72");
        MassifManageActivity list = next(MassifManageActivity.class);
        press(list.findViewById(R.id.tv_commit));
        AddMassifActivity add = next(AddMassifActivity.class);
        // The region is filled from the faked position, so the form is ready once it names the
        // village.
        until("region", () -> text(add.findViewById(R.id.tv_city)).contains("南街村"));

        press(add.findViewById(R.id.rl_factory_name));
        ChooseSugarFactoryActivity factories = next(ChooseSugarFactoryActivity.class);
        tap(factories.getWindow().getDecorView(), "宾阳蔗香糖业有限公司");
        answer(add, factories);

        press(add.findViewById(R.id.rl_address));
        DoLocationActivity where = next(DoLocationActivity.class);
        // Locate first, then type the detail, so the address handed back holds the typed text.
        press(where.findViewById(R.id.iv_dingwei));
        type(where, R.id.et_address_detail, "南街村东3号地");
        press(where.findViewById(R.id.tv_commit));
        answer(add, where);
        assertTrue(text(add.findViewById(R.id.et_address)).contains("南街村东3号地"));

        press(add.findViewById(R.id.tv_commit));
        waitToast("添加地块成功");
        JsonObject p = lastParcel();
        // The owner is stored as user 1 although no farmer was chosen on this path.
        assertEquals(1, p.get("userId").getAsInt());
        assertEquals(0, p.get("auditStatus").getAsInt());
        assertTrue(p.get("address").getAsString().contains("南街村东3号地"));
    }

    @Test
    public void factoryEditsAPlot() {
        MassifManageAdminActivity list = PlotListTest.plots(FACTORY, "地块管理");
        // Searching by farmer narrows the list so the row with this code is present in tab "0".
        type(list, R.id.et_search, "潘永强");
        press(list.findViewById(R.id.tv_search));
        press(PlotListTest.plot(list, "0", "DK4501260105").findViewById(R.id.tv_more));
        tap("编辑");
        AddMassifActivity edit = next(AddMassifActivity.class);
        // The edit form is ready only once the stored address has been filled in.
        until("prefilled", () -> text(edit.findViewById(R.id.et_address)).contains("试验地5号"));
        assertEquals("编辑地块", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_area)).setText("9.25");
        press(edit.findViewById(R.id.tv_commit));
        waitToast("编辑地块成功");
        // Checked on record 105 itself: the area changes and the factory name stays.
        assertEquals("9.25", record("parcels", 105).get("area").getAsString());
        assertEquals("宾阳蔗香糖业有限公司", record("parcels", 105).get("sugarFactoryName").getAsString());
    }
}
