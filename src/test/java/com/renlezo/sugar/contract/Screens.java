package com.renlezo.sugar.contract;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.bean.ChannelBean;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of this package's tests: find a text on screen (dialogs included), tap it, open a channel of the home strip. */
@Config(qualifiers = "w400dp-h1600dp")
public abstract class Screens extends AppTest {

    /** The first shown view {@code id} of the activity, or null. */
    static View find(Activity a, int id) {
        return byId(a.getWindow().getDecorView(), id);
    }

    private static View byId(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The view showing {@code text} in the topmost window that has one (a dialog above the activity first). */
    static View onScreen(String text) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View f = find(wm.getRootView(names[i]), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the view showing {@code text} (or its nearest clickable parent) once it is on screen. */
    static void tap(String text) {
        View v = until(text + " on screen", () -> onScreen(text));
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    /** The row (a direct child of a list) that shows {@code text}, once the list shows it; lists on screen scroll on to find it. */
    static View row(String text) {
        return until("a row with " + text, () -> {
            View v = onScreen(text);
            while (v != null && !(v.getParent() instanceof RecyclerView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v == null) {
                for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                    scrollLists(WindowManagerGlobal.getInstance().getRootView(name));
                }
            }
            return v;
        });
    }

    private static String top() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return names[names.length - 1];
    }

    /** Scrolls each shown list under {@code v} on by half its height as a fling would (so that it loads more), back to its start at its end. */
    private static void scrollLists(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.canScrollVertically(1)) {
                rv.smoothScrollBy(0, rv.getHeight() / 2);
            } else {
                rv.scrollToPosition(0);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollLists(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static final Map<Integer, Long> pressed = new HashMap<>();

    /** A tap; a tap on a view whose id was tapped within a second waits that out (XClickUtil's guard, real time). */
    static void press(View v) {
        waitOutGuard(v.getId());
        click(v);
        pressed.put(v.getId(), System.currentTimeMillis());
    }

    private static void waitOutGuard(int id) {
        Long last = pressed.get(id);
        if (last != null && last + 1100 > System.currentTimeMillis()) {
            settle(last + 1100 - System.currentTimeMillis());
        }
    }

    /** Taps the view showing {@code text} under {@code root} (or its nearest clickable parent). */
    static void tap(View root, String text) {
        View v = until(text + " under " + root, () -> find(root, text));
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    /** The view of page {@code i} of the activity's tab pager. */
    static View page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The texts under {@code root} once they include {@code text}. */
    static String shows(View root, String text) {
        return until(text + " shown", () -> text(root).contains(text) ? text(root) : null);
    }

    /** The texts under {@code root} once they no longer include {@code text}. */
    static String gone(View root, String text) {
        return until(text + " gone", () -> text(root).contains(text) ? null : text(root));
    }

    /** Taps the view {@code id} of the row showing {@code text}. */
    static void tapIn(String text, int id) {
        press(row(text).findViewById(id));
    }

    /**
     * Opens a channel of the home strip by its name, scrolling the strip to it, and returns what the app started.
     * The row is found and tapped in one step: the strip's rows rebind when its red-dot counts come back.
     */
    @SuppressWarnings("unchecked")
    static Intent channel(MainActivity main, String name, Class<? extends Activity> expected) {
        RecyclerView strip = main.findViewById(R.id.recyclerview_channel);
        waitOutGuard(R.id.layout_channel_content);
        until(name + " in the channel strip", () -> {
            List<ChannelBean> l = ((BaseQuickAdapter<ChannelBean, ?>) strip.getAdapter()).getData();
            for (int i = 0; i < l.size(); i++) {
                if (name.equals(l.get(i).getName())) {
                    strip.scrollToPosition(i);
                }
            }
            return tapNow(strip, name);
        });
        pressed.put(R.id.layout_channel_content, System.currentTimeMillis());
        return started(expected);
    }

    /** A stored record as JSON (through reflection: the server's Gson is not the sandbox's). */
    static JSONObject record(String table, Object id) {
        try {
            Object t = server.store().table(table);
            Object r = t.getClass().getMethod("find", Object.class).invoke(t, id);
            return r == null ? null : new JSONObject(r.toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** All stored records of a table, as JSON. */
    static List<JSONObject> rows(String table) {
        try {
            Object t = server.store().table(table);
            List<JSONObject> out = new ArrayList<>();
            for (Object r : (List<?>) t.getClass().getMethod("all").invoke(t)) {
                out.add(new JSONObject(r.toString()));
            }
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a copy of a record with the given fields changed (a new id); returns the new id. */
    static long copy(String table, Object id, Object... changes) {
        try {
            JSONObject r = record(table, id);
            r.remove("id");
            for (int i = 0; i < changes.length; i += 2) {
                r.put((String) changes[i], changes[i + 1]);
            }
            ClassLoader loader = server.getClass().getClassLoader();
            Object json = loader.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class)
                    .invoke(null, r.toString());
            Object t = server.store().table(table);
            Object stored = t.getClass().getMethod("insert", json.getClass()).invoke(t, json);
            return new JSONObject(stored.toString()).getLong("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the finished {@code child} set to {@code parent}, as for the request that {@code started} it. */
    static void result(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A picker's answer: the given file as the one picked. */
    static Intent picked(String extra, String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("%PDF-1.4 paper contract".getBytes());
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(f));
        return new Intent().putParcelableArrayListExtra(extra, uris);
    }

    /** Turns the wheels (NumberPickers, left to right) of the picker on top to the given positions. */
    static void wheels(int... positions) {
        List<NumberPicker> found = new ArrayList<>();
        wheelsUnder(WindowManagerGlobal.getInstance().getRootView(top()), found);
        for (int i = 0; i < positions.length; i++) {
            found.get(i).setValue(positions[i]);
        }
    }

    private static void wheelsUnder(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheelsUnder(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Waits until the list page under {@code page} has no refresh in flight (the app's answers to overlapping refreshes may land out of order). */
    static void quiet(View page) {
        SwipeRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        for (int i = 0; i < 2; i++) {
            settle(300);
            until("the list's refresh done", () -> !refresh.isRefreshing());
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
