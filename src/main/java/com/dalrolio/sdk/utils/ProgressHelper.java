/*
 * Static shortcuts that fill in defaults and forward to the ProgressManager singleton. The dialog
 * is non-cancelable unless stated, and the message is the widget_progress_dialog_tips string.
 * ProgressManager.init must run first, or getInstance throws IllegalStateException.
 */
package com.dalrolio.sdk.utils;

import android.app.Activity;

import com.dalrolio.sdk.core.R;

/**
 * A static class that displays a loading dialog
 *
 */
public class ProgressHelper {

    public static void show(Activity activity) {
        show(activity, false);
    }

    public static void show(Activity activity, boolean cancelable) {
        show(activity, cancelable, activity.getString(R.string.widget_progress_dialog_tips));
    }

    public static void show(Activity activity, String message) {
        show(activity, false, message);
    }

    public static void show(Activity activity, boolean cancelable, String message) {
        ProgressManager.getInstance().showLoading(activity, cancelable, message);
    }

    public static void dismiss() {
        ProgressManager.getInstance().dismissLoading();
    }
}
