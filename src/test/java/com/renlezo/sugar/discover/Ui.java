package com.renlezo.sugar.discover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlezo.sugar.AppTest;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sugar.server.Table;

/**
 * Helpers of this package's tests: find a view by its text and tap it as a user does; read and patch the
 * server's records (the server's Gson is not the sandbox's: records cross as JSON text).
 */
public abstract class Ui extends AppTest {

    /**
     * Taps the view showing {@code text} (or the nearest ancestor that takes taps), once it is there: a second
     * after the last tap (the app takes a tap on the same kind of view within a second for a repeat), found and
     * tapped at one instant (a list may rebuild its rows in between).
     */
    public static void tap(View root, String text) {
        settle(1000);
        View v = until("'" + text + "' on screen", () -> find(root, text));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.performClick()) {
            throw new AssertionError("nothing takes a tap on " + text);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing {@code text}; returns the screen of that class name that the tap starts (others passed over). */
    public static Intent tapOpens(View root, String text, String simpleName) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what was started before the tap
        }
        tap(root, text);
        return until(simpleName + " opened by '" + text + "'", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().endsWith("." + simpleName)) {
                    return i;
                }
            }
            return null;
        });
    }

    /** The list row (a RecyclerView's child) that shows {@code text}, or null. */
    public static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Taps {@code button} in the list row that shows {@code text}. */
    public static void tapIn(View root, String text, String button) {
        tap(until("the row of " + text, () -> row(root, text)), button);
    }

    /** A fling to the list's end, as a user scrolls down to see more. */
    public static void scrollToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(1500);
    }

    /** The rows a list holds (its adapter's data, without header and footer). */
    public static int rows(SwipeRecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getOriginAdapter()).getData().size();
    }

    /** The stored record, or null. */
    public static JsonObject record(String table, Object id) {
        Object r = call(table, "find", new Class<?>[]{Object.class}, id);
        return r == null ? null : JsonParser.parseString(r.toString()).getAsJsonObject();
    }

    /** Every stored record of the table. */
    public static List<JsonObject> records(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (Object r : (List<?>) call(table, "all", new Class<?>[0])) {
            out.add(JsonParser.parseString(r.toString()).getAsJsonObject());
        }
        return out;
    }

    /** Sets the fields of {@code patch} (JSON) on the stored record; with id null, inserts it. */
    public static void store(String table, Object id, String patch) {
        try {
            Class<?> parser = Class.forName("com.google.gson.JsonParser", true, Table.class.getClassLoader());
            Object json = parser.getMethod("parseString", String.class).invoke(null, patch);
            if (id == null) {
                call(table, "insert", new Class<?>[]{json.getClass()}, json);
            } else {
                call(table, "update", new Class<?>[]{Object.class, json.getClass()}, id, json);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Removes the stored record. */
    public static void remove(String table, Object id) {
        call(table, "delete", new Class<?>[]{Object.class}, id);
    }

    private static Object call(String table, String method, Class<?>[] types, Object... args) {
        try {
            return Table.class.getMethod(method, types).invoke(server.store().table(table), args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
