package com.amap.api.col.sl3;

import android.util.Base64;

/**
 * Stand-in for the AMap SDK's payload encoder, which no registry serves: Base64 text bytes.
 */
public class ik {

    public static byte[] b(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
