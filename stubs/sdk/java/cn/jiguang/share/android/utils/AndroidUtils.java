package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Stand-in for JShare's view helpers, which no registry serves.
 */
public class AndroidUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Pressed state in the first colour, every other state in the second.
     */
    public static ColorStateList createColorStateList(int pressed, int normal) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressed, normal});
    }
}
