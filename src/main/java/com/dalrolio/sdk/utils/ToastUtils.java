/*
 * Shows a short or long toast from any thread, and quietly does nothing when the context is null
 * or the message is null or empty.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具类，可在任意线程调用
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    /**
     * @param longDuration true shows the toast for the long duration
     */
    public static void showToast(Context context, String message, boolean longDuration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context outlives the calling page, so a toast posted from a network
        // thread after the page closed still shows.
        Context appContext = context.getApplicationContext();
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Toasts are created and shown on the main thread: a caller already on the main looper
        // shows the toast directly, and any other thread posts the same call to the main thread's
        // queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, duration).show());
        }
    }
}
