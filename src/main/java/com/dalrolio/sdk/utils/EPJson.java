/*
 * Wraps org.json reads and writes so callers get defaults instead of nulls and exceptions, with
 * parse and put failures logged through Logger and swallowed. Every opt helper accepts a null
 * object. optJSONObject and optJSONArray hand back a fresh empty container when there is nothing,
 * so changes to that container are not stored in the parent.
 */
package com.dalrolio.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Null-safe JSON helpers. Callers read server replies and stored JSON without null checks, so a
 * null or broken object reads as empty: missing numbers are 0, strings "", objects and arrays
 * empty ones.
 */
public class EPJson {

    private static final String TAG = "EPJson";

    /**
     * Parses a JSON object; null, "" or text that is not a JSON object give an empty object.
     */
    public static JSONObject toJSONObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.e(TAG, "toJSONObject: " + json, e);
            return new JSONObject();
        }
    }

    /**
     * Map to JSON text; values that are maps or collections become nested objects and arrays.
     */
    public static String toJsonString(Map<?, ?> map) {
        if (map == null) {
            return new JSONObject().toString();
        }
        return new JSONObject(map).toString();
    }

    /**
     * Indents JSON object or array text for the log; other text comes back as it is.
     */
    public static String printJsonString(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                // toString(4) indents each nested level by four spaces; e.g. {"a":1} becomes three
                // lines with "a": 1 indented by four.
                return new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // Text that starts with a bracket but does not parse falls through and is returned
            // unchanged, the same as non-JSON text.
            Logger.w(TAG, "printJsonString: not json, " + e.getMessage());
        }
        return json;
    }

    /**
     * Puts a value; a null object or a failed put (e.g. NaN) is only logged.
     */
    public static void put(JSONObject object, String key, Object value) {
        if (object == null || key == null) {
            return;
        }
        try {
            // In org.json, putting a null value removes the mapping, so put(o, "k", null) deletes
            // an existing "k".
            object.put(key, value);
        } catch (JSONException e) {
            Logger.e(TAG, "put " + key, e);
        }
    }

    public static int optInt(JSONObject object, String key) {
        return optInt(object, key, 0);
    }

    public static int optInt(JSONObject object, String key, int fallback) {
        // org.json's optInt coerces numeric strings and truncates doubles, so "12" gives 12 and
        // 3.9 gives 3; any other value gives the fallback.
        return object == null ? fallback : object.optInt(key, fallback);
    }

    public static long optLong(JSONObject object, String key) {
        return object == null ? 0L : object.optLong(key, 0L);
    }

    public static boolean optBoolean(JSONObject object, String key) {
        // org.json's optBoolean also accepts the strings "true" and "false", ignoring case.
        return object != null && object.optBoolean(key, false);
    }

    /**
     * A missing key or a JSON null gives "".
     */
    public static String optString(JSONObject object, String key) {
        // The isNull check matters because optString turns a JSON null into the text "null"; with
        // the check, {"k":null} reads as "". A number comes back as its text, e.g. 5 as "5".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * A missing key, or a value that is not an object, gives an empty object.
     */
    public static JSONObject optJSONObject(JSONObject object, String key) {
        JSONObject value = object == null ? null : object.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    /**
     * A missing key, or a value that is not an array, gives an empty array.
     */
    public static JSONArray optJSONArray(JSONObject object, String key) {
        JSONArray value = object == null ? null : object.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }
}
