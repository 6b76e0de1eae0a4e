// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): keeps what it is handed in public static fields a test can read back; nothing is sent.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    /** Every exception recorded, oldest first. */
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    /** Custom keys with the value last set for each. */
    public static final Map<String, Object> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());
    public static volatile String userId;

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    /**
     * No limit on the number of keys here, where Crashlytics keeps at most 64 key/value pairs and
     * drops later ones.
     */
    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, float value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, double value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, long value) {
        customKeys.put(key, value);
    }
}
