/*
 * Reads the width and height in pixels from the application's display metrics on every call, with
 * nothing cached.
 */
package com.elvetra.x.fastcar.util;

import com.elvetra.x.fastcar.application.FastCarApplication;

/**
 * The screen's size in pixels.
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return FastCarApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return FastCarApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
