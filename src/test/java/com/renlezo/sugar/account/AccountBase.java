package com.renlezo.sugar.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.beltatix.widgets.DialogProgress;
import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.user.UserRoleActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import droidninja.filepicker.FilePickerActivity;

/** Helpers of the account tests: taps on texts, the 我的 tab, pickers, photos, accounts of one's own. */
abstract class AccountBase extends AppTest {

    /** The account tests give answers on their way a second more (1.5 s in all) before AppTest detaches the windows. */
    @After
    public void answersLand() {
        settle(1000);
    }

    /** Taps the text's view, or the nearest parent that takes taps (a list row, a tab). */
    static void tap(View root, String text) {
        View v = until("\"" + text + "\" on screen", () -> find(root, text));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** A tap a second after the last one: the app drops a tap on a view of the same id within a second (XClickUtil). */
    static void press(View v) {
        settle(1000);
        click(v);
    }

    static void press(Activity a, int id) {
        press(a.findViewById(id));
    }

    /** The window of the picker shown last (not the loading dialog). */
    static View dialog() {
        return until("a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && !(shown.get(i) instanceof DialogProgress)) {
                    return shown.get(i);
                }
            }
            return null;
        }).getWindow().getDecorView();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The 我的 tab of the main screen. */
    static View myTab(MainActivity main) {
        tap(main.findViewById(R.id.layout_tab_menu), "我的");
        return main.getWindow().getDecorView();
    }

    /** 我的 → 选择角色 → the role (and sub-role) named. */
    static void pickRole(MainActivity main, String... names) {
        tap(myTab(main), "选择角色");
        UserRoleActivity roles = open(UserRoleActivity.class, started(UserRoleActivity.class));
        for (String name : names) {
            tap(roles, name);
        }
    }

    static <A extends Activity> A next(Class<A> cls) {
        return open(cls, started(cls));
    }

    /** Opens the area picker through the view and taps the levels named, then 确定. */
    static void pickArea(Activity a, int id, String... names) {
        press(a, id);
        View d = dialog();
        for (String name : names) {
            tap(d, name);
        }
        tap(d, "确定");
    }

    /** Opens the sheet through the view and taps the row. */
    static void pickRow(Activity a, int id, String row) {
        press(a, id);
        tap(dialog(), row);
    }

    /**
     * Picks a photo through the view: the media store holds one picture (a seed image), the app's picker
     * lists it, the user ticks it and confirms; the picker's answer goes back to the screen.
     */
    static void pickPhoto(Activity a, int id) throws Exception {
        pickPhoto(a, a.findViewById(id));
    }

    /** The "add photo" tile of a photo grid (BaseUploadMutilPhotoActivity). */
    static View addPhotoTile(Activity a, int gridId) {
        return until("the add-photo tile", () -> a.findViewById(gridId).findViewById(R.id.iv_photo));
    }

    static void pickPhoto(Activity a, View view) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/server/seed/files/truck-1.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Pictures.photo = photo;
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        press(view);
        Intent request = started(FilePickerActivity.class);
        FilePickerActivity picker = open(FilePickerActivity.class, request);
        ListView rows = firstOf(picker.getWindow().getDecorView(), ListView.class);
        until("the picture listed", () -> rows.getCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        tap(picker, "确定(1/" + request.getIntExtra("filepicker_max_count", 9) + ")");
        answer(picker, a, request);
    }

    /** Hands what a finished screen set as its result to the screen that started it. */
    static void answer(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static <T extends View> T firstOf(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = firstOf(((ViewGroup) root).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** An account of the test's own, made from a seeded one: another phone, no ID card, the fields given. */
    static JsonObject account(String phone, long like, Object... fields) {
        JsonObject u = server.store().table("users").find(like).deepCopy();
        u.remove("id");
        u.addProperty("phone", phone);
        u.addProperty("username", phone);
        u.add("idCard", null);
        for (int i = 0; i < fields.length; i += 2) {
            u.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
        }
        return server.store().table("users").insert(u);
    }

    static JsonObject user(String phone) {
        return server.store().table("users").findBy("phone", phone);
    }
}
