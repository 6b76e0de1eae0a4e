/*
 * Static helpers that pass a user id, custom keys and exception reports to the shared Firebase
 * Crashlytics instance. recordException rebuilds a Java exception from a JSON stack so it is
 * recorded like a native one. No state is kept between calls.
 */
package com.dalrolio.sdk.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPCrashlyticsHelper {

    public static void setCrashUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    /**
     * stack must be a JSON array of objects with class, method, file and line keys; a missing key
     * becomes an empty string or 0. className becomes the exception message. Malformed JSON is
     * caught and printed, so nothing is recorded for that call.
     */
    public static void recordException(String modules, String className, String stack) {
        try {
            JSONArray array = new JSONArray(stack);
            int length = array.length();
            StackTraceElement[] traces = new StackTraceElement[length];
            for (int i = 0; i < length; ++i) {
                JSONObject trace = array.getJSONObject(i);
                traces[i] = new StackTraceElement(trace.optString("class"), trace.optString("method"), trace.optString("file"), trace.optInt("line"));
            }
            // The trace captured at construction is replaced, so the report shows the supplied
            // frames instead of this helper's own.
            Exception exception = new Exception(className);
            exception.setStackTrace(traces);
            FirebaseCrashlytics.getInstance().recordException(exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map is ignored, and so are null values and any type other than String, Boolean,
     * Integer, Float, Double or Long.
     */
    public static void setCrashCustomKeys(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                // Each branch parses toString() to reach the matching setCustomKey overload; for
                // example, Integer 42 becomes "42" and then int 42.
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), entry.getValue().toString());
            } else if (value instanceof Boolean) {
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), Boolean.parseBoolean(entry.getValue().toString()));
            } else if (value instanceof Integer) {
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), Integer.parseInt(entry.getValue().toString()));
            } else if (value instanceof Float) {
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), Float.parseFloat(entry.getValue().toString()));
            } else if (value instanceof Double) {
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), Double.parseDouble(entry.getValue().toString()));
            } else if (value instanceof Long) {
                FirebaseCrashlytics.getInstance().setCustomKey(entry.getKey(), Long.parseLong(entry.getValue().toString()));
            }
        }
    }

    public static String getVersion() {
        return "1.6.6.4";
    }
}
