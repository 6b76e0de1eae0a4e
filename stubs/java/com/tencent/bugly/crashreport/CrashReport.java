// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): keeps what it is handed in public static fields a test can read back; nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashReport {

    /** One exception posted. */
    public static final class PostedException {
        public final int category;
        public final String errorType;
        public final String errorMsg;
        public final String stack;
        public final Map<String, String> extraInfo;

        PostedException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
            this.category = category;
            this.errorType = errorType;
            this.errorMsg = errorMsg;
            this.stack = stack;
            this.extraInfo = extraInfo;
        }
    }

    /** The app id of the last init; initCount counts the inits. */
    public static volatile String appId;
    public static volatile boolean debug;
    public static volatile int initCount;
    public static volatile String userId;
    public static final Map<String, String> userData = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<PostedException> exceptions = Collections.synchronizedList(new ArrayList<>());

    public static void initCrashReport(Context context, String crashAppId, boolean isDebug) {
        appId = crashAppId;
        debug = isDebug;
        initCount++;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
        exceptions.add(new PostedException(category, errorType, errorMsg, stack, extraInfo));
    }
}
