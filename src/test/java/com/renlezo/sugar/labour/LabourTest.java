package com.renlezo.sugar.labour;

import android.app.Activity;

import java.lang.reflect.Method;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.labour.LabourDetailActivity;
import com.renlezo.sugar.activity.labour.LabourListActivity;
import com.renlezo.sugar.activity.labour.LabourSearchActivity;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sugar.server.Json;

/** Helpers of the labour market tests: find texts on screen and tap them, reach the screens, make own records. */
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: the lists lay out all their rows
public abstract class LabourTest extends AppTest {

    /** The first visible view under root (not a text box) whose text is exactly {@code text}, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view showing {@code text} on screen: in the top activity's window or a dialog or popup above it, topmost first. */
    static View onScreen(String text) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = wm.getRootView(names[i]);
            View v = find(root, text);
            if (v != null) {
                return v;
            }
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) lp).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                return null;
            }
        }
        return null;
    }

    /** Taps the view showing {@code text} (or its nearest clickable parent) once it is on screen. */
    static void tap(String text) {
        View v = until("\"" + text + "\" on screen", () -> onScreen(text));
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Taps a view again: a second after the last tap, as the app drops a repeat within a second (XClickUtil). */
    static void tapAgain(String text) {
        settle(1000);
        tap(text);
    }

    static boolean shows(String text) {
        return onScreen(text) != null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types a key into the screen's search box and presses the keyboard's search key. */
    static void search(Activity a, String key) {
        EditText box = a.findViewById(R.id.et_navi_search_content);
        box.requestFocus();
        shadowOf(a).setCurrentFocus(box);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Signs in and opens 劳务市场 from the home channel strip. */
    static LabourListActivity labourList(String phone) {
        signIn(phone);
        tap("劳务市场");
        return open(LabourListActivity.class, started(LabourListActivity.class));
    }

    /** From the labour list: the tab, 筛选, a keyword search for the title, a tap on the post: its detail. */
    static LabourDetailActivity detail(String phone, String tab, String title) {
        labourList(phone);
        tap(tab);
        tap("筛选");
        LabourSearchActivity s = open(LabourSearchActivity.class, started(LabourSearchActivity.class));
        search(s, title);
        tap(title);
        return open(LabourDetailActivity.class, started(LabourDetailActivity.class));
    }

    // The server's records are Gson objects of the JVM's class loader, not the sandbox's: they cross as JSON text.

    private static Object call(Object on, String method, Object... args) {
        try {
            for (Method m : on.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(on, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject json(Object record) {
        try {
            return record == null ? null : new JSONObject(record.toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored record of a table with the given id, or null. */
    static JSONObject record(String table, Object id) {
        return json(call(server.store().table(table), "find", id));
    }

    /** The first stored record of a table whose field has the value, or null. */
    static JSONObject recordBy(String table, String field, Object value) {
        return json(call(server.store().table(table), "findBy", field, value));
    }

    static int count(String table) {
        return server.store().table(table).all().size();
    }

    /** Stores a record (fields as in the seed files) and answers its id. */
    static long insert(String table, JSONObject record) {
        try {
            Object gson = Json.class.getField("GSON").get(null);
            Class<?> type = Class.forName("com.google.gson.JsonObject", true, Json.class.getClassLoader());
            Object stored = call(server.store().table(table), "insert",
                    gson.getClass().getMethod("fromJson", String.class, Class.class).invoke(gson, record.toString(), type));
            return json(stored).getLong("id");
        } catch (ReflectiveOperationException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A post of the test's own (a copy of seed post 3 with another owner, type, title and head count), older than the seeds. */
    static long post(long owner, int type, String title, int num) throws JSONException {
        JSONObject p = record("labourMarkets", 3);
        p.remove("id");
        return insert("labourMarkets", p.put("memberId", owner).put("type", type).put("title", title).put("num", num)
                .put("createTime", "2024-10-01 08:00:00"));
    }

    static long apply(long labourId, long memberId, int status) throws JSONException {
        return insert("labourApplies", new JSONObject().put("labourId", labourId).put("memberId", memberId).put("status", status)
                .put("createTime", "2024-12-01 09:00:00").put("modifyTime", "2024-12-01 09:00:00"));
    }
}
