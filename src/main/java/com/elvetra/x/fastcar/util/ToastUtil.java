package com.elvetra.x.fastcar.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        // Must run on a thread with a looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells that an AMap search failed with that error code.
     */
    public static void showerror(Context context, int code) {
        show(context, "搜索失败，错误码：" + code);
    }
}
