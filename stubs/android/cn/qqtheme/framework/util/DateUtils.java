// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a date written with a SimpleDateFormat pattern.
package cn.qqtheme.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.PRC).format(date);
    }
}
