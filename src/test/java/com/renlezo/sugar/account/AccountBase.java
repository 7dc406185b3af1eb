package com.renlezo.sugar.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlezo.sugar.AppTest;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;

/** Helpers of the account tests: taps on texts as a user gives them, the 我的 tab. */
abstract class AccountBase extends AppTest {

    /** The view showing exactly this text under root (null if none visible). */
    static TextView find(View root, String text) {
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

    /** Taps the text's view, or the nearest parent that takes taps (a list row, a tab). */
    static void tap(View root, String text) {
        View v = until("\"" + text + "\" on screen", () -> find(root, text));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        press(v);
    }

    /** A tap a second after the last one: the app drops a tap on a view of the same id within a second (XClickUtil). */
    static void press(View v) {
        settle(1000);
        click(v);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The 我的 tab of the main screen. */
    static View myTab(MainActivity main) {
        tap(main.findViewById(R.id.layout_tab_menu), "我的");
        return main.getWindow().getDecorView();
    }
}
