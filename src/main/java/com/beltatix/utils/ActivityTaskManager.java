package com.beltatix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live activities, by name. A second activity put under a name replaces the first in the
 * map; the first is not finished.
 */
public class ActivityTaskManager {

    private static ActivityTaskManager instance;

    private final Map<String, Activity> activityMap = new LinkedHashMap<>();

    private ActivityTaskManager() {
    }

    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public synchronized void putActivity(String name, Activity activity) {
        activityMap.put(name, activity);
    }

    public synchronized void removeActivity(String name) {
        activityMap.remove(name);
    }

    /**
     * Finishes every activity held and empties the map.
     */
    public void closeAllActivity() {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<>(activityMap.values());
            activityMap.clear();
        }
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
