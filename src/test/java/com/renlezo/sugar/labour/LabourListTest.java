/*
 * Browses the seeded labour posts as DRIVER. On the list it runs a keyword search and opens a 供给
 * post as a web page. On the filter screen it checks sort, category and keyword search.
 */
package com.renlezo.sugar.labour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlezo.sugar.activity.common.WebViewActivity;
import com.renlezo.sugar.activity.labour.LabourListActivity;
import com.renlezo.sugar.activity.labour.LabourSearchActivity;

import org.junit.Test;

/** The 需求 / 供给 lists with their keyword search, and the search by category and sort. */
public class LabourListTest extends LabourTest {

    @Test
    public void browseBothListsAndSearchByKeyword() {
        LabourListActivity list = labourList(DRIVER);
        until("需求 posts", () -> shows("南宁市宾阳县 砍工/人工砍蔗 10"));
        search(list, "装车");
        // Both checks run in one poll: the match is present and the other post is gone.
        until("only the match", () -> shows("南宁市宾阳县 砍工/装车 4") && !shows("南宁市宾阳县 砍工/人工砍蔗 10"));
        tap("供给");
        tap("南宁市宾阳县 运力/货车运输 3");
        Intent page = started(WebViewActivity.class);
        // The 供给 post with labourId 3 opens in a web view at its detail page.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("pages/labor/detail?labourId=3&"));
    }

    @Test
    public void filterSortAndSearchOneType() {
        labourList(DRIVER);
        tap("筛选");
        LabourSearchActivity s = open(LabourSearchActivity.class, started(LabourSearchActivity.class));
        until("需求 posts", () -> shows("南宁市宾阳县 机收/整杆式收割 2"));
        // The filter screen starts with 需求 posts only.
        assertFalse("a 供给 post among 需求", shows("南宁市宾阳县 运力/货车运输 3"));
        tap("默认排序");
        tap("高价优先");
        // Dearest first means ¥6000 appears, and above ¥260, in the screen text.
        until("dearest first", () -> screenText().indexOf("¥6000") >= 0 && screenText().indexOf("¥6000") < screenText().indexOf("¥260"));
        tap("所有类别");
        tap("砍工");
        tap("装车");
        tap("确定");
        until("only 装车", () -> shows("砍工/装车") && shows("南宁市宾阳县 砍工/装车 4") && !shows("南宁市宾阳县 砍工/人工砍蔗 10"));
        search(s, "没有这个词");
        until("no match", () -> !shows("南宁市宾阳县 砍工/装车 4"));
    }
}
