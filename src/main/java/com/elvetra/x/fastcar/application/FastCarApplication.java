package com.elvetra.x.fastcar.application;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application: gives the rest of the code a context, and remembers the screen that is
 * waiting for stations to answer.
 */
public class FastCarApplication extends Application {

    private static FastCarApplication instance;
    private static Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any other code can ask for it. Until then getInstance returns null,
        // and ApiEngine and Global would fail.
        instance = this;
    }

    public static FastCarApplication getInstance() {
        return instance;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }
}
