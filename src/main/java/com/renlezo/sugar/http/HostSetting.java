package com.renlezo.sugar.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host setting: the Java system property "sugar.host". Unset, as on a device, every address
 * stays as written. Set, a URL whose host is one of the fixed hosts the app names (203.0.113.x or
 * a *.example host) goes to that host instead, with the same scheme, port and path. Example: with
 * sugar.host=127.0.0.1, "https://203.0.113.10:28682/api/user/login" becomes
 * "https://127.0.0.1:28682/api/user/login". Any other URL is returned unchanged.
 */
public final class HostSetting {

    private static final Pattern FIXED_HOST =
            Pattern.compile("^([A-Za-z][A-Za-z0-9+.-]*://)(203\\.0\\.113\\.\\d{1,3}|[A-Za-z0-9.-]+\\.example)(?=[:/?#]|$)");

    private HostSetting() {
    }

    public static String apply(String url) {
        String host = System.getProperty("sugar.host");
        if (url == null || host == null || host.isEmpty()) {
            return url;
        }
        Matcher matcher = FIXED_HOST.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        return matcher.group(1) + host + url.substring(matcher.end(2));
    }
}
