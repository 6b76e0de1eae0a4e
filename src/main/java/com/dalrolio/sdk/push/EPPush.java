/*
 * Keeps two static registries of push channels, each keyed by an integer type. The first is built
 * lazily from what the app supports: loadPushChannels fills it and getVersions reads it to map
 * each channel's type name to its version. The second holds channels that callers mark as valid,
 * and putValidPushChannel and getValidPushChannels manage it on their own.
 */
package com.dalrolio.sdk.push;

import android.content.Context;
import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.firebase.EPFirebaseHelper;
import com.dalrolio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EPPush {

    private static final SparseArray<IPushChannel<? extends PushConfig>> pushChannels = new SparseArray<>();
    /**
     * Filled only through putValidPushChannel; nothing here copies entries into it from
     * pushChannels.
     */
    private static final SparseArray<IPushChannel<? extends PushConfig>> validPushChannels = new SparseArray<>();

    public static SparseArray<IPushChannel<? extends PushConfig>> loadPushChannels(Context context) {
        // The array is cached after a load that adds a channel. If nothing was added it stays
        // empty, so the resource and plugin checks run again on the next call.
        if (pushChannels.size() > 0) {
            return pushChannels;
        }
        // getIdentifier returns 0 when the app has no google_app_id string resource, so Firebase
        // is registered only when that resource exists and the plugin is supported.
        int appIdResId = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        if (appIdResId != 0 && Utils.isSupported(EPType.EPPlugin.EP_FIREBASE)) {
            pushChannels.put(EPType.TYPE_FIREBASE, EPFirebaseHelper.getInstance());
        }
        return pushChannels;
    }

    public static void putValidPushChannel(int type, IPushChannel<? extends PushConfig> pushChannel) {
        validPushChannels.put(type, pushChannel);
    }

    public static SparseArray<IPushChannel<? extends PushConfig>> getValidPushChannels() {
        return validPushChannels;
    }

    public static Map<String, Object> getVersions() {
        Map<String, Object> map = new HashMap<>();
        // Loads with the application context so versions can be read before any caller has run
        // loadPushChannels.
        if (pushChannels.size() == 0) {
            loadPushChannels(EPAppData.getAppContext());
        }
        for (int i = 0; i < pushChannels.size(); i++) {
            int type = pushChannels.keyAt(i);
            String name = EPType.getTypeName(type);
            IPushChannel<?> pushChannel = pushChannels.get(type);
            if (pushChannel != null) {
                map.put(name, pushChannel.getVersion());
            }
        }
        return map;
    }
}
