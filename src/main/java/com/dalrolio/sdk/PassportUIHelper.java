/*
 * Keeps login UI state in static fields shared across the process. startActivity stores the
 * callback before launching the screen through UIHelper, so the launched screen can fetch it with
 * getCallback. An optional ExtendWindow hook is registered and queried separately.
 */
package com.dalrolio.sdk;

import android.content.Context;
import android.os.Bundle;

import com.dalrolio.sdk.ui.UIHelper;

public class PassportUIHelper {
    private static ExtendWindow mExtendWindow;
    private static EPCallback<EPSuperUser> mCallback;

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle, EPCallback<EPSuperUser> callback) {
        // Stored before launching so it is already set when the screen reads it; each later call
        // replaces it.
        mCallback = callback;
        UIHelper.startActivity(context, clazz, bundle);
    }

    public static EPCallback<EPSuperUser> getCallback() {
        return mCallback;
    }

    public static void setExtendWindow(ExtendWindow extendWindow) {
        mExtendWindow = extendWindow;
    }

    public static boolean hasExtendWindow() {
        return mExtendWindow != null;
    }

    public static ExtendWindow getExtendWindow() {
        return mExtendWindow;
    }

    public interface ExtendWindow {
        void show(Context context, Bundle bundle, EPCallback<EPSuperUser> exCallback);
    }
}
