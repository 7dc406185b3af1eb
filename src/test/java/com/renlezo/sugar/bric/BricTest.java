package com.renlezo.sugar.bric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.renlezo.sugar.AppTest;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers of the field module's tests: find views by text, answer a child screen, a photo in the media store. */
public abstract class BricTest extends AppTest {

    /** Seeded accounts of the roles the field module tells apart (stubs/server/seed/users.json). */
    public static final String ADMIN = "13800000003", DISTRICT = "13800000004", HAMLET = "13800000005",
            TOWN = "13800000006", FARMER26 = "13800000026";

    /** The device settings a test gave (position, surroundings) end with it. */
    @After
    public void deviceSettings() {
        System.clearProperty("sugar.location");
        System.clearProperty("sugar.address");
        System.clearProperty("sugar.places");
    }

    /** Taps a Baidu map view at (x, y) of its own area. */
    public static void tapMap(View map, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The token the web page was given in its address. */
    public static String pageToken(Activity web) {
        return Uri.parse(web.getIntent().getStringExtra("url")).getQueryParameter("token");
    }

    private static final java.util.Map<Integer, Long> pressed = new java.util.HashMap<>();

    /** A tap as a person gives it; the same view again only after the app's double-tap guard (1 s). */
    public static void press(View v) {
        long wait = 1100 - (System.currentTimeMillis() - pressed.getOrDefault(v.getId(), 0L));
        if (wait > 0) {
            settle(wait);
        }
        click(v);
        pressed.put(v.getId(), System.currentTimeMillis());
    }

    /** The view showing text in the top-most window (a dialog above the screen first). */
    public static TextView onTop(String text) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            TextView t = find(wm.getRootView(names[i]), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the view showing text (top-most window first), or the nearest parent that handles taps. */
    public static void tap(String text) {
        View v = until("'" + text + "' on screen", () -> onTop(text));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    public static void tap(View root, String text) {
        View v = until("'" + text + "' in view", () -> find(root, text));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        until("toast " + text, () -> text.equals(toast()));
    }

    /** Opens the screen the app started last of this class. */
    public static <A extends Activity> A next(Class<A> cls) {
        return open(cls, started(cls));
    }

    /** Hands a finished child's result back to the screen (or fragment) that started it for a result. */
    public static void answer(Activity parent, Activity child) {
        Intent request = child.getIntent();
        until(child.getClass().getSimpleName() + " finished", child::isFinishing);
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A stored record of the back end (read through its text: the server's Gson is not the sandbox's). */
    public static JsonObject record(String table, Object id) {
        try {
            Object t = server.store().table(table);
            Object r = t.getClass().getMethod("find", Object.class).invoke(t, id);
            return r == null ? null : JsonParser.parseString(r.toString()).getAsJsonObject();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a channel from the 发现 tab of the main screen. */
    public static void channel(Activity main, String name) {
        if (findPage(main) == null) {
            tap(main.getWindow().getDecorView(), "发现");
        }
        View page = until("发现", () -> findPage(main));
        settle(1100); // the app's double-tap guard: the channels' rows share one id
        // the row of the channel, tapped at once while its list holds it (the page rebuilds its lists
        // when the role's functions arrive)
        View item = until("'" + name + "' in 发现", () -> {
            View v = find(page, name);
            while (v != null && !(v.getParent() instanceof RecyclerView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v != null && ((RecyclerView) v.getParent()).getChildAdapterPosition(v) >= 0 ? v : null;
        });
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View findPage(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renlezo.sugar.activity.fragment.FindFragment && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Row position pos of a list, scrolled into view. */
    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        return until("row " + pos, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            return h == null ? null : h.itemView;
        });
    }

    /** The fragment of a screen whose arguments hold type. */
    public static Fragment tab(FragmentActivity a, String type) {
        return until("tab " + type, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && type.equals(f.getArguments().getString("type")) && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
    }

    /** Picks the first photo of the media store in the image grid the app opened, and hands it back. */
    public static void pickPhoto(Activity parent, int count) {
        Robolectric.setupContentProvider(Photos.class, "media");
        ImageGridActivity grid = next(ImageGridActivity.class);
        android.widget.ListView list = until("photos", () -> find(grid.getWindow().getDecorView(), android.widget.ListView.class));
        for (int i = 0; i < count; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        tap(grid.getWindow().getDecorView(), "完成(" + count + "/" + com.lzy.imagepicker.ImagePicker.getInstance().getSelectLimit() + ")");
        answer(parent, grid);
    }

    /** Calls a method of the web view's JavaScript object "android" as a page would. */
    public static Object bridge(Activity web, String method, String... args) {
        android.webkit.WebView view = until("web view", () -> find(web.getWindow().getDecorView(), android.webkit.WebView.class));
        Object js = shadowOf(view).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        try {
            java.lang.reflect.Method m = js.getClass().getMethod(method, types);
            m.setAccessible(true);
            return m.invoke(js, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last address or script the web view was told to load. */
    public static String loaded(Activity a) {
        return shadowOf(find(a.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The media store of the test device: two photos. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = projection != null ? projection : new String[]{"_id", "_display_name"};
            MatrixCursor c = new MatrixCursor(cols);
            long only = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")
                    ? Long.parseLong(uri.getLastPathSegment()) : -1;
            for (long id = 1; id <= 2; id++) {
                if (only != -1 && only != id) {
                    continue;
                }
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    row[i] = "_id".equals(cols[i]) ? (Object) id : "cane-" + id + ".jpg";
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File f = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
