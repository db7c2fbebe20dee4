package com.amap.api.col.sl3;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the AMap SDK's device info, which no registry serves.
 */
public class im {

    /**
     * The device key: the Android id, or empty text where the device has none.
     */
    public static String e(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
