/*
 * Static fan-out for push message data. Listeners register once, and onPushMessage passes each
 * message map to all of them in the order they were added.
 */
package com.dalrolio.sdk.push;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the data of each received push message (FCM: EPFcmMessagingService) to every added
 * listener, e.g. AIHelp, which counts a message with "elva" = "yes" as unread.
 */
public class PushMessageManager {

    public interface OnPushMessageListener {
        void onPushMessage(Map<String, String> data);
    }

    /**
     * Copy-on-write, so a listener added while a message is being delivered does not break the
     * loop.
     */
    private static final List<OnPushMessageListener> sListeners = new CopyOnWriteArrayList<>();

    public static void addPushMessageListener(OnPushMessageListener listener) {
        // Null is ignored. Adding the same listener twice makes it receive each message twice.
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    /**
     * Called by the push channel's message service for each message it receives.
     */
    public static void onPushMessage(Map<String, String> data) {
        for (OnPushMessageListener listener : sListeners) {
            listener.onPushMessage(data);
        }
    }
}
