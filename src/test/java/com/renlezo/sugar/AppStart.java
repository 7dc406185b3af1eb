package com.renlezo.sugar;

import android.app.Activity;
import android.app.Dialog;

import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command of the README (not a test: surefire runs it only when named with -Dtest=AppStart). It starts the
 * back end stand-in, runs the app from its launcher (SugarApp, SplashActivity, after the splash delay MainActivity,
 * the agreement accepted), and writes what the screen shows to target/screen.txt and a picture of it to
 * target/screen.png. With -Dsugar.phone=<a seeded phone> it signs in as that account first, so that role's home shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("sugar.phone", "");
        Activity screen;
        if (phone.isEmpty()) {
            open(SplashActivity.class);
            MainActivity main = open(MainActivity.class, started(MainActivity.class));
            settle(1000);
            Dialog tip = ShadowDialog.getLatestDialog();
            if (tip != null && tip.isShowing()) {
                click(tip.findViewById(R.id.tv_confirm)); // 我同意
            }
            screen = main;
        } else {
            screen = signIn(phone);
        }
        settle(3000);
        String text = screenText();
        Files.write(new File("target/screen.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        snapshot(screen, new File("target/screen.png"));
        System.out.println(text);
    }
}
