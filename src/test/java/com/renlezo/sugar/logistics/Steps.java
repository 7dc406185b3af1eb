package com.renlezo.sugar.logistics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sugar.server.Table;

/**
 * Helpers of this package's tests: the home strip's channels, list rows, texts on screen, the
 * photo picker, and records of a test's own (copies of seeded ones) so that no other test's data
 * changes.
 */
public abstract class Steps extends AppTest {

    /** When each view id was last clicked (the app's guards remember the last guarded view, not the last tapped one). */
    private static final java.util.Map<Integer, Long> tapped = new java.util.HashMap<>();

    /** The view that takes a tap on this one (a label inside it). */
    private static View taker(View v) {
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits until the app's double-tap guard (1 s from the last click of the same view) has passed. */
    private static void guard(View v) {
        long wait = 1100 - (System.currentTimeMillis() - tapped.getOrDefault(v.getId(), 0L));
        if (wait > 0) {
            settle(wait);
        }
    }

    /** A tap on a view, the same view again only once the app's double-tap guard has passed. */
    public static void tap(View v) {
        v = taker(v);
        guard(v);
        click(v);
        tapped.put(v.getId(), System.currentTimeMillis());
    }

    /** Taps the channel of the home strip that carries this name. */
    public static void channel(Activity main, String name) {
        RecyclerView strip = main.findViewById(R.id.recyclerview_channel);
        settle(1100);
        press(until("channel " + name, () -> {
            for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
                strip.scrollToPosition(i);
                layout(strip);
                RecyclerView.ViewHolder h = strip.findViewHolderForAdapterPosition(i);
                if (h != null && name.equals(((TextView) h.itemView.findViewById(R.id.tv_channel_name)).getText().toString())) {
                    return h.itemView.findViewById(R.id.layout_channel_content);
                }
            }
            return null;
        }));
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The row of the list that shows this text (laid out first), or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && text(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        return null;
    }

    /**
     * Taps the list's row that shows this text until it opens the screen (a list that reloads
     * meanwhile drops a tap), and opens that screen.
     */
    public static <A extends Activity> A openRow(RecyclerView list, String text, int viewId, Class<A> cls) {
        Intent intent = until(cls.getSimpleName() + " from the row " + text, () -> {
            View r = row(list, text);
            if (r != null) {
                press(viewId == 0 ? r : r.findViewById(viewId));
            }
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    return i;
                }
            }
            return null;
        });
        return open(cls, intent);
    }

    /**
     * A tap on a list row's view right after the row was laid out (a tap that lets the looper run
     * first may find the row recycled by the window's own layout).
     */
    public static void press(View v) {
        v = taker(v);
        v.performClick();
        tapped.put(v.getId(), System.currentTimeMillis());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a visible view showing exactly this text, on the top screen or a dialog over it, and taps it. */
    public static void tapText(String text) {
        tap(until("\"" + text + "\" on screen", () -> find(text)));
    }

    /** Taps the view showing this text in the topmost window that shows the anchor text (a dialog among stale ones). */
    public static void tapTextIn(String anchor, String text) {
        tap(until("\"" + text + "\" beside \"" + anchor + "\"", () -> {
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            String[] names = wm.getViewRootNames();
            for (int i = names.length - 1; i >= 0; i--) {
                if (find(wm.getRootView(names[i]), anchor) != null) {
                    return find(wm.getRootView(names[i]), text);
                }
            }
            return null;
        }));
    }

    /** A visible view showing exactly this text, topmost window first, or null. */
    public static TextView find(String text) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            TextView v = find(wm.getRootView(names[i]), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public static boolean shows(Activity a, int id, String text) {
        View v = a.findViewById(id);
        return v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** Answers the photo picker the screen has just opened with one picture (a small PNG file). */
    public static void pickPhoto(Activity a) {
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult asked = until("the photo picker", shadow::getNextStartedActivityForResult);
        File file = new File(a.getCacheDir(), "photo-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60, 140, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(file));
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", picked));
    }

    public static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---- records of the test's own ----
    // The store's records are Gson objects of the class loader outside the sandbox: they cross over as JSON text.

    private static Object call(String table, String method, Object... args) {
        try {
            Table t = server.store().table(table);
            Class<?> json = Class.forName("com.google.gson.JsonObject", true, Table.class.getClassLoader());
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof JsonObject) {
                    args[i] = Class.forName("com.google.gson.JsonParser", true, Table.class.getClassLoader())
                            .getMethod("parseString", String.class).invoke(null, args[i].toString());
                }
            }
            Class<?>[] types = method.equals("insert") ? new Class<?>[]{json} : new Class<?>[]{Object.class, json};
            return Table.class.getMethod(method, types).invoke(t, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (Object o : server.store().table(table).all()) {
            out.add(JsonParser.parseString(o.toString()).getAsJsonObject());
        }
        return out;
    }

    /** The first record whose field has this value (compared as text), or null. */
    public static JsonObject findBy(String table, String field, Object value) {
        for (JsonObject r : rows(table)) {
            if (String.valueOf(value).equals(str(r, field))) {
                return r;
            }
        }
        return null;
    }

    public static JsonObject find(String table, long id) {
        return findBy(table, "id", id);
    }

    public static JsonObject insert(String table, JsonObject r) {
        return JsonParser.parseString(call(table, "insert", r).toString()).getAsJsonObject();
    }

    public static void update(String table, long id, Object... fields) {
        call(table, "update", id, obj(fields));
    }

    public static JsonObject obj(Object... fields) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            r.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        return r;
    }

    /** A copy of the seeded record with its own id and the given fields. */
    public static JsonObject copy(String table, long like, Object... fields) {
        JsonObject r = find(table, like);
        r.remove("id");
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : obj(fields).entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return insert(table, r);
    }

    /** A new account like the seeded user (same role, factory, area), with this phone. */
    public static JsonObject user(long like, String phone) {
        JsonObject u = findBy("users", "phone", phone);
        return u != null ? u : copy("users", like, "phone", phone, "username", phone);
    }

    public static long id(JsonObject r) {
        return num(r, "id");
    }

    /** The field as text (numbers without a fraction as whole numbers), or null. */
    public static String str(JsonObject r, String field) {
        if (r == null || !r.has(field) || r.get(field).isJsonNull()) {
            return null;
        }
        String s = r.get(field).getAsString();
        return s.matches("-?\\d+\\.0") ? s.substring(0, s.length() - 2) : s;
    }

    public static long num(JsonObject r, String field) {
        String s = str(r, field);
        return s == null ? 0 : new java.math.BigDecimal(s).longValue();
    }

    public static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
