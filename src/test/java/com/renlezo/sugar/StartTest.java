package com.renlezo.sugar;

import static org.junit.Assert.assertTrue;

import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.SplashActivity;

import org.junit.Test;

/** The start: splash, then the main screen with its four tabs and the guest home. */
public class StartTest extends AppTest {

    @Test
    public void splashLeadsToTheMainScreen() {
        open(SplashActivity.class);
        MainActivity main = open(MainActivity.class, started(MainActivity.class));
        String screen = text(main.getWindow().getDecorView());
        for (String tab : new String[]{"首页", "消息", "发现", "我的"}) {
            assertTrue(tab + " in\n" + screen, screen.contains(tab));
        }
        System.out.println(screenText());
    }
}
