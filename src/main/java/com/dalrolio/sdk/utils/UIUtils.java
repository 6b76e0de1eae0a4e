/*
 * Reads screen metrics from the context's resources to give a width that does not depend on
 * orientation, and to convert dp to pixels.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸相关工具类
 */
public class UIUtils {

    /**
     * The shorter side of the screen in pixels, the same in portrait and landscape.
     */
    public static int getAbsPhoneWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5, which gives 28 px instead of 27.
        return (int) (dp * density + 0.5f);
    }
}
