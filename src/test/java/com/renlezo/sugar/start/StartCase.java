package com.renlezo.sugar.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.fragment.HomeFragment;
import com.renlezo.sugar.adapter.HomeChannelAdapter;
import com.renlezo.sugar.bean.ChannelBean;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sugar.server.SugarServer;
import sugar.server.Table;

/** Helpers of the start-up, sign-in and home tests: dialogs, toasts, tabs, the home and its channel strip. */
abstract class StartCase extends AppTest {

    /** A tap on a view tapped a moment ago (the app drops a second tap on the same view within a second). */
    static void tapAgain(View view) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(view);
    }

    /**
     * Adds a record to a table of the back end. The server and its Gson live outside the test's sandbox, so the
     * record is built with the server's own Gson; returns its id.
     */
    static long insert(String table, String json) throws Exception {
        ClassLoader serverLoader = SugarServer.class.getClassLoader();
        Class<?> jsonObject = serverLoader.loadClass("com.google.gson.JsonObject");
        Object record = serverLoader.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, json);
        Object stored = Table.class.getMethod("insert", jsonObject).invoke(server.store().table(table), record);
        return Long.parseLong(String.valueOf(jsonObject.getMethod("get", String.class).invoke(stored, "id")));
    }

    /** The message of the newest alert dialog still showing, or null. */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    static void alertButton(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the row or button that holds this view (the nearest one that handles taps). */
    static void tapHolder(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Taps the bottom tab with this title. */
    static void tab(MainActivity main, String title) {
        tapHolder(find(main.findViewById(R.id.layout_tab_menu), title));
    }

    /** The home of the main screen (the newest one: a rebuilt main screen adds new fragments). */
    static HomeFragment home(MainActivity main) {
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        return home;
    }

    /** What the home of the main screen shows (its visible texts). */
    static String homeText(MainActivity main) {
        return text(home(main).getView());
    }

    /** Waits until the home shows the text, and returns all it shows. */
    static String homeShows(MainActivity main, String what) {
        return until(what + " on the home", () -> homeText(main).contains(what) ? homeText(main) : null);
    }

    static RecyclerView channelStrip(MainActivity main) {
        return home(main).getView().findViewById(R.id.recyclerview_channel);
    }

    /** The ids of the channels on the home's strip, in order. */
    static List<Integer> channels(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean c : ((HomeChannelAdapter) channelStrip(main).getAdapter()).getData()) {
            ids.add(c.getId());
        }
        return ids;
    }
}
