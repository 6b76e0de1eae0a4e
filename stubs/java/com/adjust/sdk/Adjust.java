// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): keeps what it is handed in public static fields a test can read back; nothing is sent, so no adid or attribution arrives unless a test sets one.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adjust {

    /** The config of the last onCreate; null before it. */
    public static volatile AdjustConfig config;
    public static final List<AdjustEvent> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<AdjustThirdPartySharing> thirdPartySharings = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> sessionCallbackParameters = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<Uri> openedUrls = Collections.synchronizedList(new ArrayList<>());
    public static volatile String pushToken;
    public static volatile int resumeCount;
    public static volatile int pauseCount;
    /** What getAdid and getAttribution answer; set by a test, null otherwise. */
    public static volatile String adid;
    public static volatile AdjustAttribution attribution;

    private static final AdjustInstance defaultInstance = new AdjustInstance();

    /**
     * Only keeps the config in this stub; the Adjust SDK's onCreate starts the SDK and its session
     * tracking.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumeCount++;
    }

    public static void onPause() {
        pauseCount++;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
        thirdPartySharings.add(thirdPartySharing);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        openedUrls.add(url);
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }
}
