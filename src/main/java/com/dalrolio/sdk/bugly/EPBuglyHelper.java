/*
 * The helper is a lazy singleton. The holder class builds the only instance on the first
 * getInstance call, and that constructor starts the crash reporter with the app context, the
 * configured app id and a debug flag from EPDevice.isDeviceDebug. setCrashUserId is static but
 * calls getInstance first, so the reporter is always started before a user id is set. The instance
 * methods add custom keys and post script exceptions.
 */
package com.dalrolio.sdk.bugly;

import android.content.Context;

import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * Crash reports through Tencent Bugly. Bugly starts when the helper is first used, with the
 * application context of EPAppData and bugly.appId of the config, so it must be used after
 * SDKInit has loaded them.
 */
public class EPBuglyHelper {
    private static final String TAG = "EPBuglyHelper";
    /**
     * Bugly category of exceptions reported from the game's scripts (C#).
     */
    private static final int CATEGORY_SCRIPT = 4;

    private final Context mContext;

    /**
     * The holder is initialised by the JVM on first use, which creates exactly one instance even
     * under concurrent first calls.
     */
    private static final class EPBuglyHolder {
        private static final EPBuglyHelper INSTANCE = new EPBuglyHelper();
    }

    private EPBuglyHelper() {
        // Read once: an app context set after the first use is never seen by this helper.
        mContext = EPAppData.getAppContext();
        Logger.d(TAG, "Init Bugly, appId=" + EPConfig.buglyAppId);
        // Runs inside the constructor, so a failure here surfaces as a holder-initialisation error
        // on first use.
        CrashReport.initCrashReport(mContext, EPConfig.buglyAppId, EPDevice.isDeviceDebug("bugly"));
    }

    public static EPBuglyHelper getInstance() {
        return EPBuglyHolder.INSTANCE;
    }

    public static String getVersion() {
        return "1.6.6.4";
    }

    public static void setCrashUserId(String userId) {
        // getInstance starts Bugly if this is its first use.
        getInstance();
        CrashReport.setUserId(userId);
    }

    /**
     * A null map is ignored; every value is sent as text.
     */
    public void setCrashCustomKeys(Map<String, Object> keys) {
        if (keys == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : keys.entrySet()) {
            // String.valueOf turns a null value into the text null, so null values are still sent.
            CrashReport.putUserData(mContext, entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public void recordException(String crashName, String message, String stackTrace) {
        // The three strings are passed as given under CATEGORY_SCRIPT, with no check for null or
        // empty text.
        CrashReport.postException(CATEGORY_SCRIPT, crashName, message, stackTrace, null);
    }
}
