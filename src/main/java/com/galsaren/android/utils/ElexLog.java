/*
 * Wraps android.util.Log: d prints only while the shared flag from setEnabled is on, and e always
 * prints.
 */
package com.galsaren.android.utils;

import android.util.Log;

/**
 * Log of the analytics client. Debug lines are printed only when GalsaRenAnalyticsSDK.enableTrackLog
 * turned them on; errors are always printed.
 */
public class ElexLog {
    /**
     * volatile, so a change made on one thread reaches logging calls on others.
     */
    private static volatile boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
