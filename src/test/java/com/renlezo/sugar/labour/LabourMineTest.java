/*
 * Reaches the labour screens from the 我的 tab. One test follows an own application back to its
 * detail; the other cancels a goods favourite and a labour favourite in edit mode. Records for
 * member 12 are seeded before signing in as 13800000012. Each cancel is checked by the record's
 * absence from the store.
 */
package com.renlezo.sugar.labour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.labour.LabourDetailActivity;
import com.renlezo.sugar.activity.labour.LabourMyApplyListActivity;
import com.renlezo.sugar.activity.user.favorite.FavListActivity;

import org.json.JSONObject;
import org.junit.Test;

/** 我的 → 我的报名, and 我的 → 我的收藏 (goods, services, labour; cancel). */
public class LabourMineTest extends LabourTest {

    /** Ticks the row that shows {@code text} (edit mode) and taps 取消收藏 of its list. */
    private static void cancel(String text) {
        View v = until(text + " listed", () -> onScreen(text));
        // Climbs to the row, the direct child of the RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        View page = v;
        // Keeps climbing to the page that owns a tv_bottom_btn, so the button tapped belongs to
        // the row's own tab.
        while (page.findViewById(R.id.tv_bottom_btn) == null) {
            page = (View) page.getParent();
        }
        click(v.findViewById(R.id.iv_fav_selected_btn));
        settle(1000); // the app drops a second tap of the same button within a second (XClickUtil)
        click(page.findViewById(R.id.tv_bottom_btn));
    }

    /** Signs in and opens the 我的 tab of the main screen's tab bar. */
    private static void mine(String phone) {
        // The 我的 label may not take clicks itself, so the nearest clickable ancestor is clicked.
        View v = find(signIn(phone).findViewById(R.id.layout_tab_menu), "我的");
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    @Test
    public void myApplicationsLeadToTheDetail() throws Exception {
        long id = post(1, 1, "H10我的报名测试 砍工 2", 2);
        // Status 1 for member 12, so the detail offers 取消报名.
        apply(id, 12, 1);
        mine("13800000012");
        tap("我的报名");
        open(LabourMyApplyListActivity.class, started(LabourMyApplyListActivity.class));
        tapAgain("H10我的报名测试 砍工 2");
        LabourDetailActivity d = open(LabourDetailActivity.class, started(LabourDetailActivity.class));
        until("取消报名", () -> shows("取消报名"));
        assertEquals("H10我的报名测试 砍工 2", ((TextView) d.findViewById(R.id.tv_labour_title)).getText().toString());
    }

    @Test
    public void cancelFavouriteGoodsAndLabour() throws Exception {
        long labour = post(1, 1, "H11收藏测试 砍工 2", 2);
        insert("labourCollections", new JSONObject().put("memberId", 12).put("labourId", labour).put("createTime", "2024-12-01 08:00:00"));
        // A goods favourite (type 0) of item 3, which the list shows as 甘蔗螟虫杀虫剂 500ml.
        long goods = insert("mallCollections", new JSONObject().put("memberId", 12).put("objId", 3).put("type", 0).put("addTime", "2024-12-01 08:00:00"));
        mine("13800000012");
        tap("我的收藏");
        open(FavListActivity.class, started(FavListActivity.class));
        until("the goods", () -> shows("甘蔗螟虫杀虫剂 500ml"));
        // Edit mode shows the tick on each row that cancel() needs.
        tap("编辑");
        cancel("甘蔗螟虫杀虫剂 500ml");
        until("goods gone", () -> !shows("甘蔗螟虫杀虫剂 500ml"));
        assertNull(record("mallCollections", goods));
        // The 劳务 tab is another page with its own bottom button.
        tap("劳务");
        cancel("H11收藏测试 砍工 2");
        until("labour gone", () -> !shows("H11收藏测试 砍工 2"));
        assertNull(recordBy("labourCollections", "labourId", labour));
    }
}
