package com.beltatix;

import android.app.Application;

/**
 * Application of the shared base library. The app's own Application extends it, so mApp is the
 * global context from onCreate on; it is null before the app has started.
 */
public class BaseApplication extends Application {

    public static BaseApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
    }
}
