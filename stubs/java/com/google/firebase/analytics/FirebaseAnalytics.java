// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): keeps what it is handed in public static fields a test can read back; nothing is sent.
// Its app instance id is made once per install and kept in the app's preferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {

    public enum ConsentType {
        ANALYTICS_STORAGE,
        AD_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event logged, oldest first. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** The consent last set, merged over the earlier ones. */
    public static final Map<ConsentType, ConsentStatus> consent = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());
    public static volatile String userId;
    public static volatile long sessionTimeoutDuration;

    private static FirebaseAnalytics instance;

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Answers the kept id whatever the consent map holds; Firebase Analytics gives null while
     * analytics storage consent is denied.
     */
    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Task.forResult(id);
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Event(name, params));
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        // A null value is stored under the name here, where Firebase Analytics removes the
        // property instead.
        userProperties.put(name, value);
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        sessionTimeoutDuration = milliseconds;
    }
}
