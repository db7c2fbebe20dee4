package com.elvetra.x.fastcar.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.application.FastCarApplication;
import com.google.gson.Gson;

/**
 * State shared by the screens: where the user is, the chosen stop point, the city, the current
 * order and the signed-in user, who is kept in SharedPreferences as well so a restart keeps him.
 */
public class Global {

    private static final String PREFS = "fastcar";
    private static final String KEY_USER = "user";

    /** The device's location. */
    public static LatLng latLng;
    /** The point where the user wants to stop. */
    public static LatLng pintPoit;
    public static String citycode = "021";
    public static String orderNO;

    private static TCarUser user;

    public static void setUser(TCarUser tCarUser) {
        user = tCarUser;
        // Memory and prefs are written together, so getUser agrees with them after a restart.
        prefs().edit().putString(KEY_USER, new Gson().toJson(tCarUser)).apply();
    }

    public static TCarUser getUser() {
        // After a restart the user is read back from prefs. It stays null if no one has signed in
        // or after clearUser.
        if (user == null) {
            String json = prefs().getString(KEY_USER, null);
            if (json != null) {
                user = new Gson().fromJson(json, TCarUser.class);
            }
        }
        return user;
    }

    public static void clearUser() {
        // The memory copy is dropped first, so getUser returns null at once even while apply is
        // still writing.
        user = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    /**
     * This ends the server session only. The stored user is removed separately by clearUser.
     */
    public static void clearCookie() {
        ApiEngine.getInstance().clearCookies();
    }

    private static SharedPreferences prefs() {
        return FastCarApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
