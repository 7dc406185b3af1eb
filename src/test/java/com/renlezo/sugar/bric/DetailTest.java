/*
 * Opens a farmer's plot detail from the planting list and checks the report cards it builds. These
 * are the text of the first card, the soil chart of the third card with its tile screen, and the
 * pest-photo screen behind the fourth card. detail returns only once the screen shows the
 * requested code, and card scrolls a preview into view before it is read. The map-data step sets
 * device places through a system property that BricTest clears after each test.
 */
package com.renlezo.sugar.bric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatix.tmu.sugar.bric.ui.FarmlandBugDataActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifDetailActivity;
import com.beltatix.tmu.sugar.bric.ui.MassifManageAdminActivity;
import com.beltatix.tmu.sugar.bric.ui.SoilMoistureActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.renlezo.sugar.R;

import org.junit.Test;

/** J08, J27, J28: a plot's details with its report previews and chart, the soil sensor, pest photos. */
public class DetailTest extends BricTest {

    /** The farmer's plot of code opened from 种植生产 by a tap on its row. */
    static MassifDetailActivity detail(String code) {
        MassifManageAdminActivity list = PlotListTest.plots(FARMER, "种植生产");
        press(PlotListTest.plot(list, "0", code));
        MassifDetailActivity d = next(MassifDetailActivity.class);
        // The code shown on screen proves the detail loaded this plot, not just that the screen
        // opened.
        until("details", () -> text(d.findViewById(R.id.tv_code)).contains(code) ? d : null);
        return d;
    }

    /** The preview card at pos of the detail's report list. */
    static View card(MassifDetailActivity d, int pos) {
        // row scrolls and lays out the list until a holder exists, so cards below the fold can be
        // read.
        return row(d.findViewById(R.id.recyclerView), pos);
    }

    @Test
    public void farmerSeesAPlotWithItsReportsAndSoilChart() {
        MassifDetailActivity d = detail("DK4501260001");
        String screen = text(d.getWindow().getDecorView());
        assertTrue(screen, screen.contains("品种：") && screen.contains("植期：宿根一年"));
        // The first card is the one that shows 2.6米 once its data has arrived.
        until("MQ preview", () -> text(card(d, 0)).contains("2.6米") ? true : null);
        LineChart chart = until("chart", () -> {
            LineChart c = card(d, 2).findViewById(R.id.mLineChar);
            // The chart counts as ready only when it holds non-empty data, not merely when the
            // view exists.
            return c != null && c.getData() != null && !c.getData().isEmpty() ? c : null;
        });
        // The card's chart holds at most six points in its first data set.
        assertTrue(chart.getData().getDataSetByIndex(0).getValues().size() <= 6);
        // Each place is a name, a latitude and a longitude, and places are separated by
        // semicolons; the expected script carries the second entry's coordinates, not the first's.
        System.setProperty("sugar.places", "钦州港,21.68,108.61;宾州镇,23.2161,108.8102");
        bridge(d, "getMapData");
        until("the map page's data", () -> loaded(d).startsWith("javascript:getMapData('{\"lat\":23.2161,\"lng\":108.8102}'") ? true : null);

        press(card(d, 2).findViewById(R.id.tv_more));
        SoilMoistureActivity soil = next(SoilMoistureActivity.class);
        RecyclerView tiles = soil.findViewById(R.id.rv);
        // The screen holds six tiles once the soil data is in.
        until("tiles", () -> tiles.getAdapter().getItemCount() == 6 ? true : null);
        // Read before tile 1 is pressed, so it holds the first tile's text.
        String first = text(row(tiles, 0));
        press(row(tiles, 1));
        until("humidity chart", () -> text(soil.findViewById(R.id.tv_2)).contains("湿度") ? true : null);
        assertTrue(first, first.contains("℃"));
    }

    @Test
    public void farmerAddsAndDeletesPestPhotos() {
        MassifDetailActivity d = detail("DK4501260004");
        press(card(d, 3).findViewById(R.id.tv_more));
        FarmlandBugDataActivity bugs = next(FarmlandBugDataActivity.class);
        RecyclerView rv = bugs.findViewById(R.id.rv);
        // Waits for loading to end either way, as an empty view or a filled list; before is the
        // count at that point, 0 when empty.
        int before = until("photos", () -> bugs.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                || rv.getAdapter().getItemCount() > 0 ? rv.getAdapter().getItemCount() : null);
        press(bugs.findViewById(R.id.tv_commit));
        pickPhoto(bugs, 2);
        // Two picked photos add exactly two items to that count.
        until("two more", () -> rv.getAdapter().getItemCount() == before + 2 ? true : null);

        press(bugs.findViewById(R.id.tv_right));
        // tv_right toggles edit mode, and its label reads 完成 while editing.
        assertEquals("完成", ((TextView) bugs.findViewById(R.id.tv_right)).getText().toString());
        press(bugs.findViewById(R.id.tv_delete));
        // With nothing selected, delete opens no confirmation.
        assertEquals(null, onTop("确认删除?"));
        press(row(rv, 0));
        press(bugs.findViewById(R.id.tv_delete));
        tap("确定");
        // Deleting one selected row after confirming leaves one of the two added photos.
        until("one deleted", () -> rv.getAdapter().getItemCount() == before + 1 ? true : null);
        // The label back at 编辑 shows that edit mode ended after the delete.
        assertEquals("编辑", ((TextView) bugs.findViewById(R.id.tv_right)).getText().toString());
    }
}
