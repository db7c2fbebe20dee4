/*
 * Builds text that describes the SDK version, the product and caller-supplied details, then runs
 * it through a chain of helper calls to produce the bytes that a() returns.
 */
package com.amap.api.col.sl3;

import android.content.Context;

public final class ll {
    private ir b;
    private String c;
    private Context a;

    public ll(Context context1, ir iInfo, String details1) {
        // Keeps only the application context, so the caller's context, which may be an activity,
        // is not held by this object.
        this.a = context1.getApplicationContext();
        this.b = iInfo;
        this.c = details1;
    }

    /**
     * Rebuilds the text on every call from the stored context, ir and details.
     */
    final byte[] a() {
        return is.a(ik.b(is.b(is.a(a(this.a, this.b, this.c)))));
    }

    /**
     * Produces comma-separated key-value pairs without enclosing braces, appends details2
     * unquoted, and on any Throwable returns the partly built text.
     */
    private static String a(Context context2, ir iInfo, String details2) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("\"sdkversion\":\"").append(iInfo.c()).append("\",\"product\":\"").append(iInfo.a()).append("").append(im.e(context2)).append("\",\"details\":").append(details2);
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return sb.toString();
        }
    }
}
