// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient): a location device that
// reports, on the main thread, the position(s) given by the Java system property `sugar.location`:
// "lat,lng" or "lat,lng;lat,lng;..." (read at start()); an entry "lat,lng,city" also names the fix's
// city. Started with a scan span of 0 it reports the first position once; with a scan span it reports
// them in turn, one every scanSpan ms, until the last one or stop(). With the property unset or empty
// it reports nothing, as a device without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable report = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private List<BDLocation> fixes = new ArrayList<>();
    private int next;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        fixes = readSetting();
        next = 0;
        if (!fixes.isEmpty()) {
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation fix = fixes.get(next++);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
        if (started && option.scanSpan > 0 && next < fixes.size()) {
            handler.postDelayed(report, option.scanSpan);
        }
    }

    /** "lat,lng;lat,lng,city;..."; a malformed entry throws, so a wrong setting is seen at once. */
    private static List<BDLocation> readSetting() {
        List<BDLocation> list = new ArrayList<>();
        String setting = System.getProperty("sugar.location");
        if (setting == null) {
            return list;
        }
        for (String entry : setting.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.split(",");
            if (parts.length != 2 && parts.length != 3) {
                throw new IllegalArgumentException("sugar.location: expected \"lat,lng[,city]\", got \"" + entry + "\"");
            }
            list.add(new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length == 3 ? parts[2].trim() : ""));
        }
        return list;
    }
}
