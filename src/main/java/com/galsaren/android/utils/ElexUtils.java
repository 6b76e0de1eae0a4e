/*
 * Gives each install a lasting id: the first call makes a random UUID and stores it in private
 * preferences, and later calls read it back.
 */
package com.galsaren.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ElexUtils {
    private static final String PREFS_NAME = "galsaren_analytics";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The analytics client's own id of this install: a random UUID made on first use and kept in
     * preferences.
     */
    public static synchronized String getDeviceID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, so later calls see this id before
            // the disk write ends.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
