package com.renlezo.sugar.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.beltatix.base.TabPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.index.search.SearchActivity;
import com.renlezo.sugar.activity.labour.LabourDetailActivity;
import com.renlezo.sugar.bean.LabourMarket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home search bar: goods, services and labour, with the user's history and everyone's hot words. */
public class SearchTest extends Ui {

    /**
     * 程建国 (id 24) searches goods from his history (a result opens its product page), then labour by a typed
     * word (a result opens the labour's detail), and clears his labour history.
     */
    @Test
    public void searchGoodsAndLabour() {
        MainActivity main = signIn("13800000024");
        click(main.findViewById(R.id.et_home_search));
        SearchActivity search = open(SearchActivity.class, started(SearchActivity.class));
        View goods = page(search, 0);
        until("the goods history", () -> text(goods.findViewById(R.id.flow_layout_search_history)).equals("杀虫剂\n复合肥\n"));
        assertEquals("复合肥\n除草剂\n杀虫剂\n", text(goods.findViewById(R.id.flow_layout_search_hot_keyword)));
        tap(goods, "复合肥");
        Intent page = tapOpens(goods, "复合肥 15-15-15 50kg", "WebViewActivity");
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/pages/goods/product?id=1"));

        View labour = tab(search, "劳务", 2);
        until("the labour history", () -> text(labour.findViewById(R.id.flow_layout_search_history)).equals("装车\n砍工\n"));
        search(search, "拖拉机");
        tap(labour, "崇左市扶绥县 运力/拖拉机运输 1");
        Intent detail = started(LabourDetailActivity.class);
        assertEquals(4, ((LabourMarket) detail.getSerializableExtra("data")).getLabourId());
        tap(search.getWindow().getDecorView(), "取消");
        until("拖拉机 in the history", () -> text(labour.findViewById(R.id.flow_layout_search_history)).equals("拖拉机\n装车\n砍工\n"));
        tap(labour, "清空");
        until("the history cleared", () -> text(labour.findViewById(R.id.flow_layout_search_history)).isEmpty());
        assertEquals(0, records("searchHistories").stream()
                .filter(h -> h.get("userId").getAsLong() == 24 && h.get("type").getAsInt() == 3).count());
    }

    /** An empty word is refused; a word nothing matches says so; 取消 brings back the keywords. */
    @Test
    public void searchRefusedOrNothingFound() {
        signIn("13800000019");
        SearchActivity search = open(SearchActivity.class);
        View services = tab(search, "服务", 1);
        search(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(search, "不存在的服务");
        until("nothing found", () -> find(services, "未找到'不存在的服务'相关服务"));
        tap(search.getWindow().getDecorView(), "取消");
        until("the keywords back", () -> find(services, "热门搜索"));
        assertEquals("", ((EditText) search.findViewById(R.id.et_navi_search_content)).getText().toString());
    }

    /** Types the word into the search box and presses the keyboard's search key. */
    private static void search(SearchActivity search, String word) {
        EditText box = search.findViewById(R.id.et_navi_search_content);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // the window's focus, which a device gives the field tapped
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Taps a tab and lets the pages slide over as the frames are drawn (the tab strip takes the new tab from the
     * scroll); returns the page's view.
     */
    private static View tab(SearchActivity search, String name, int index) {
        tap(search.getWindow().getDecorView(), name);
        SlidingTabLayout tabs = search.findViewById(R.id.sliding_tab_layout);
        View root = search.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        until(name + " selected", () -> {
            root.draw(new Canvas(frame));
            return tabs.getCurrentTab() == index;
        });
        return page(search, index);
    }

    /** The view of the search tab at {@code index}. */
    private static View page(SearchActivity search, int index) {
        ViewPager pager = search.findViewById(R.id.view_pager);
        return until("tab " + index, () -> ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView());
    }
}
