// Stand-in for Firebase Cloud Messaging (RemoteMessage): one received push message and its data.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /** A message carrying this data (a test builds the messages FCM would deliver). */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
