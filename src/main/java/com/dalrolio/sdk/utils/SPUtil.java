/*
 * Static get and put wrappers over one private SharedPreferences file named by ELEX_PREFS. Writes
 * go through apply, so the new value is readable at once and reaches disk later, with no result
 * reported. Getters without a default return null, 0, 0L or false when a key is missing.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP存储
 *
 */
public class SPUtil {

    private static final String ELEX_PREFS = "com.dalrolio.sdk";

    private static SharedPreferences.Editor getEditor(Context context) {
        // A new editor is made for each write, so each put is committed on its own.
        return context.getApplicationContext().getSharedPreferences(ELEX_PREFS, Context.MODE_PRIVATE).edit();
    }

    /**
     * 添加string
     *
     * @param context Context
     * @param key     key
     * @param value   value
     */
    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        // Reads use the passed context, not the application context. SharedPreferences files are
        // per app, so the same file is read either way.
        return context.getSharedPreferences(ELEX_PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 添加int
     *
     * @param context Context
     * @param key     key
     * @param value   value
     */
    public static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(ELEX_PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * 添加long
     *
     * @param context Context
     * @param key     key
     * @param value   value
     */
    public static void putLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, int defValue) {
        // The int default is widened to long.
        return context.getSharedPreferences(ELEX_PREFS, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * 添加boolean
     *
     * @param context Context
     * @param key     key
     * @param value   value
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(ELEX_PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

}
