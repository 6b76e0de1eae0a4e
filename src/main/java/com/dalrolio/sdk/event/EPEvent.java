/*
 * Fans out custom events to every registered event channel through one static list shared by the
 * whole process.
 */
package com.dalrolio.sdk.event;

import com.dalrolio.sdk.utils.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EPEvent {
    private static final String TAG = "EPEvent";
    /**
     * Copy-on-write list: traceEvent iterates a snapshot, so channels added or removed during a
     * broadcast don't disturb it.
     */
    private static final List<IEventChannel<? extends EventConfig>> eventChannels = new CopyOnWriteArrayList<>();

    public static void addEventChannel(IEventChannel<? extends EventConfig> channel) {
        // A channel already in the list (compared by equals) is not added again, so it won't
        // receive each event twice.
        if (!eventChannels.contains(channel)) {
            eventChannels.add(channel);
        }
    }

    public static void removeEventChannel(IEventChannel<? extends EventConfig> channel) {
        eventChannels.remove(channel);
    }

    public static void traceEvent(String eventName, Map<String, Object> params) {
        // With no channels registered, the event is dropped after a warning.
        if (eventChannels.isEmpty()) {
            Logger.w(TAG, "Event channel is empty, report failed ! eventName=" + eventName);
            return;
        }
        for (IEventChannel<? extends EventConfig> eventChannel : eventChannels) {
            eventChannel.traceEvent(eventName, params);
        }
    }
}
