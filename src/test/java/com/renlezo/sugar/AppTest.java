package com.renlezo.sugar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.net.Uri;
import android.database.MatrixCursor;
import android.database.Cursor;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils;
import com.beltatix.tmu.sugar.bric.utils.XClickUtil;
import com.beltatix.utils.ActivityTaskManager;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.bean.ChannelBean;
import com.renlezo.sugar.core.AppDataMgr;
import com.renlezo.sugar.core.LoginUserMgr;
import com.renlezo.sugar.utils.ChannelService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import sugar.server.SugarServer;

/**
 * The harness of the app's tests: the back end stand-in runs in this JVM (one per JVM), {@code sugar.host} points the
 * app's hosts at it, and the helpers drive the app's own screens: start an activity, click its views, let the main
 * looper run until an answer has arrived, sign in through LoginActivity with a seeded account.
 */
@RunWith(SugarTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS serves the back end in this JVM: Conscrypt must not replace it
public abstract class AppTest {

    /** Seeded accounts (stubs/server/seed/users.json): phone numbers. */
    public static final String FARMER = "13800000001";
    public static final String FACTORY = "13800000002";
    public static final String DRIVER = "13800000011";
    public static final String GUEST = "13800000021";

    protected static SugarServer server;

    @BeforeClass
    public static void backEnd() throws IOException {
        // the server listens on sugar.server.bind (127.0.0.1 unless set), and the app's hosts go there
        System.setProperty("sugar.host", System.getProperty("sugar.server.bind", "127.0.0.1"));
        server = SugarServer.shared();
    }

    /**
     * forgetTheApp empties ChannelService's registry, which its static block fills once per class loader: put the
     * built-in channels back, as a fresh copy of the class builds them, ahead of any the app has added since.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void channelRegistry() throws Exception {
        List<ChannelBean> registry = (List<ChannelBean>) field(ChannelService.class, "channelList").get(null);
        if (registry.stream().anyMatch(c -> !c.isPublic())) {
            return;
        }
        String name = ChannelService.class.getName();
        ClassLoader app = ChannelService.class.getClassLoader();
        byte[] code;
        try (InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
            code = in.readAllBytes();
        }
        Class<?> fresh = new ClassLoader(app) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) {
                    return super.loadClass(n, resolve);
                }
                Class<?> c = findLoadedClass(n);
                return c != null ? c : defineClass(n, code, 0, code.length);
            }
        }.loadClass(name);
        registry.addAll(0, (List<ChannelBean>) field(fresh, "channelList").get(null));
    }

    /**
     * Answers still on their way when a test ends (and the login screen's countdown, whose timer ticks for ever) go on
     * posting to the main looper; a window of this test still attached would then lay itself out in the next test's
     * set-up, before its application exists. Let the answers land, then detach the windows. The app's singletons (and its
     * double-tap guard) outlive a test's Application: drop what they cached of it.
     */
    @After
    public void forgetTheApp() throws Exception {
        settle(500);
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            wm.removeView(wm.getRootView(name), true);
        }
        field(LoginUserMgr.class, "loginUserSp").set(LoginUserMgr.getInstance(), null);
        field(AppDataMgr.class, "appSp").set(AppDataMgr.getInstance(), null);
        field(EventBus.class, "defaultInstance").set(null, null);
        field(ActivityTaskManager.class, "instance").set(null, null);
        field(XClickUtil.class, "lastClickTime").setLong(null, 0);
        ((List<?>) field(ChannelService.class, "channelList").get(null)).clear();
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper, its clock moving on, until {@code value} gives a non-null, non-false answer (20 s at most). */
    public static <T> T until(String what, Supplier<T> value) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on screen: " + screenText());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app run for a while of real time (its requests come back, its screens fill). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        until("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** A tap as a person gives it: a moment after the last one (the app ignores fast repeats), then the looper runs. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next activity the app starts of the given class (earlier ones of other classes are passed over). */
    public static Intent started(Class<? extends Activity> cls) {
        return until(cls.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    return i;
                }
            }
            return null;
        });
    }

    public static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <A extends Activity> A open(Class<A> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The main screen of a returning user (the agreement was accepted on an earlier start). */
    public static MainActivity openMain() {
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "FIRST_TIPS", false);
        return open(MainActivity.class);
    }

    /** Signs in through the app's own LoginActivity with a seeded phone and the SMS code the server sent. */
    public static MainActivity signIn(String phone) {
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "FIRST_TIPS", false);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        String before = server.auth().lastCode(phone);
        click(login.findViewById(R.id.tv_login_send_code));
        String code = until("the SMS code", () -> {
            String c = server.auth().lastCode(phone);
            return c != null && !c.equals(before) ? c : null;
        });
        type(login, R.id.et_login_code, code);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        return open(MainActivity.class, started(MainActivity.class));
    }

    /** The texts of every visible TextView on screen, one per line: the top activity's window and the dialogs and popups above it. */
    public static String screenText() {
        StringBuilder out = new StringBuilder();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        int top = 0;
        for (int i = 0; i < names.length; i++) {
            ViewGroup.LayoutParams lp = wm.getRootView(names[i]).getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) lp).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                top = i;
            }
        }
        for (int i = top; i < names.length; i++) {
            collect(wm.getRootView(names[i]), out);
        }
        return out.toString();
    }

    /**
     * Taps the nearest view that handles taps around the text under root, in the looper step that finds it
     * (a list that rebinds in between would take the tap elsewhere); false while the text is not shown.
     */
    public static boolean tapNow(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    /** The first visible TextView under root whose text, trimmed, is exactly {@code text}, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && !(v instanceof EditText && ((EditText) v).length() == 0)) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t.toString().trim()).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window (under @GraphicsMode(NATIVE) a true picture) into a PNG file. */
    public static File snapshot(Activity a, File file) throws IOException {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The media store of the test device: one picture, the given file (id 7). */
    public static class Pictures extends ContentProvider {
        public static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(MediaStore.MediaColumns._ID) ? (Object) 7L
                        : projection[i].equals(MediaStore.MediaColumns.DATA) ? photo.getPath() : photo.getName();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
