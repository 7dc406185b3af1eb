package com.renlezo.sugar.discover;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.fragment.FindFragment;
import com.renlezo.sugar.adapter.HomeChannelAdapter;
import com.renlezo.sugar.bean.ChannelBean;

import org.junit.Test;

/** 发现: the home apps arranged (edit, drag, at most 30, save) and every app channel opened. */
public class DiscoverTest extends Ui {

    /** District head 黄海 (id 4): channels 13, 1, 2, 4, 6, 8, 12, 17, 30, 33 and the public apps 101, 102. */
    @Test
    public void arrangeHomeApps() {
        JsonObject user = record("users", 4);
        try {
            MainActivity main = signIn("13800000004");
            View root = main.getWindow().getDecorView();
            tap(root, "发现");
            tap(root, "编辑");
            tap(root, "糖业资讯");          // in edit mode a tap takes the app off the home
            RecyclerView grid = grid(main);
            drag(grid, 1, 3);              // 订单管理 behind 砍收调度
            tap(root, "完成");
            until("the home apps saved", () -> "\"2,4,13,6,8,12,17,30,33,101,102\""
                    .equals(String.valueOf(record("users", 4).get("homeFuncIds"))));
            until("编辑 again", () -> find(root, "编辑"));
            HomeChannelAdapter strip = (HomeChannelAdapter) ((RecyclerView) main.findViewById(R.id.recyclerview_channel)).getAdapter();
            StringBuilder ids = new StringBuilder();
            for (ChannelBean c : strip.getData()) {
                ids.append(c.getId()).append(',');
            }
            assertEquals("2,4,13,6,8,12,17,30,33,101,102,", ids.toString());
        } finally {
            store("users", 4, "{\"homeFuncIds\":" + user.get("homeFuncIds") + "}");
        }
    }

    static RecyclerView grid(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no 发现");
    }

    /** A finger held on the item at adapter position {@code from} (a long press) and moved onto {@code to}. */
    static void drag(RecyclerView rv, int from, int to) {
        View a = rv.getLayoutManager().findViewByPosition(from);
        View b = rv.getLayoutManager().findViewByPosition(to);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float dx = b.getLeft() - a.getLeft() + a.getWidth() / 4f, dy = b.getTop() - a.getTop();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.performLongClick();
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            settle(60);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle(500);
    }
}
