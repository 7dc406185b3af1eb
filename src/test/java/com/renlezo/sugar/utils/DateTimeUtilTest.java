/*
 * Checks DateTimeUtil's "ago" texts against dates taken from the current clock, one date per
 * branch of getInterval, and that formatTime returns text it cannot parse as it was given.
 */
package com.renlezo.sugar.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "posted ... ago" texts of comments and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateTimeUtilTest {

    private static Date secondsAgo(long s) {
        return new Date(System.currentTimeMillis() - s * 1000);
    }

    @Test
    public void intervalPicksTheBranchByAge() {
        // A negative age is a date one minute in the future, which still reads 刚刚.
        assertEquals("刚刚", DateTimeUtil.getInterval(secondsAgo(-60)));
        // Ninety seconds counts down to whole minutes: 1分钟前.
        assertEquals("1分钟前", DateTimeUtil.getInterval(secondsAgo(90)));
        assertEquals("2小时前", DateTimeUtil.getInterval(secondsAgo(7200)));
        assertEquals("7天前", DateTimeUtil.getInterval(secondsAgo(604800)));
        // At 400 days the age falls past every relative branch, so the full date and time are
        // expected.
        Date old = secondsAgo(400L * 86400);
        assertEquals(DateTimeUtil.getFormatTime(old, "yyyy-MM-dd HH:mm"), DateTimeUtil.getInterval(old));
    }

    @Test
    public void formatTimeKeepsWhatItCannotParse() {
        assertEquals("昨天", DateTimeUtil.formatTime("昨天"));
        // Written with seconds so that formatTime can parse it back and give the two-hour text.
        String t = DateTimeUtil.getFormatTime(secondsAgo(7200), "yyyy-MM-dd HH:mm:ss");
        assertEquals("2小时前", DateTimeUtil.formatTime(t));
    }
}
