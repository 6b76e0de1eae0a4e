// Part of the SDK server stand-in (see SdkServer): the push token endpoints.
package com.dalrolio.sdkserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushEndpoints {

    /**
     * Every push token report received, oldest first: {gameId, platform, pushToken, [gaid],
     * deviceId, appVersion, androidId, os, osVersion, device, deviceLang, [userId, token]}.
     */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** The last push token reported from each device id. */
    public final Map<String, String> tokensByDevice = new ConcurrentHashMap<>();
    /** The push token of each logged-in user id; a report without userId detaches that token. */
    public final Map<String, String> tokensByUser = new ConcurrentHashMap<>();

    void register(SdkServer server) {
        // EPPushApi.reportPushToken (EPPushUrls.pushGuestUrl); only "code" is read
        server.handle("/api/v1/report_push_token", call -> {
            JSONObject body = call.json();
            reports.add(body);
            String pushToken = body.optString("pushToken", "");
            String deviceId = body.optString("deviceId", "");
            if (!deviceId.isEmpty()) {
                tokensByDevice.put(deviceId, pushToken);
            }
            String userId = body.optString("userId", "");
            if (!userId.isEmpty()) {
                tokensByUser.put(userId, pushToken);
            } else {
                tokensByUser.values().removeIf(pushToken::equals);
            }
            return SdkServer.answer(0, "success", null);
        });
    }
}
