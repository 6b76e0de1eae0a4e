/*
 * One lifecycle observer gives each created activity its own headset-plug receiver and drops it
 * when that activity is destroyed, keeping the pairs in sReceivers. Every receiver feeds
 * onHeadsetState, which compares against the one shared last state. So activities living at once
 * or one after another report a state only when it differs. The listener is read fresh for each
 * report.
 */
package com.dalrolio.sdk.extend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 耳机连接状态：while the game's activity lives, the wired headset plug broadcast is watched and
 * every change of state goes to the listener (the first state known counts as a change).
 */
public class HeadsetWrapper {

    private static final String TAG = "HeadsetWrapper";

    private static OnHeadsetConnectStateListener sListener;
    /**
     * Kept across activities, so a new activity's sticky broadcast that repeats the known state is
     * not reported.
     */
    private static Boolean sConnected;
    private static final Map<Activity, BroadcastReceiver> sReceivers = new HashMap<>();

    private static final ActivityLifecycleAdapter LIFECYCLE = new ActivityLifecycleAdapter() {
        @Override
        public void onCreate(Activity activity) {
            // A second onCreate for the same activity would otherwise register a second receiver.
            if (sReceivers.containsKey(activity)) {
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // state: 1 plugged in, 0 unplugged
                    onHeadsetState(intent.getIntExtra("state", 0) == 1);
                }
            };
            // onDestroy unregisters through this map entry; without it the receiver would stay
            // registered after the activity.
            sReceivers.put(activity, receiver);
            // Only the system sends this broadcast, so no export flag is needed. The sticky last
            // plug event arrives at once and gives the current state.
            activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }

        @Override
        public void onDestroy(Activity activity) {
            // An activity that onCreate never saw has no entry, so nothing is unregistered.
            BroadcastReceiver receiver = sReceivers.remove(activity);
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        }
    };

    /**
     * Called once from BaseApplication.onCreate, before any activity starts.
     */
    public static void initialize() {
        BaseAppLifecycle.addActivityLifecycle(LIFECYCLE);
    }

    /**
     * Replaces the listener; null stops the reports.
     */
    public static void setHeadsetConnectListener(OnHeadsetConnectStateListener listener) {
        // A new listener gets no call for the current state, only for the next change.
        sListener = listener;
    }

    private static void onHeadsetState(boolean connected) {
        // Example: broadcasts with state 1, 1, 0 report true, then nothing, then false. A missing
        // state extra reads as 0, that is, unplugged.
        if (sConnected != null && sConnected == connected) {
            return;
        }
        sConnected = connected;
        Logger.d(TAG, "headset connected=" + connected);
        // Broadcasts to these receivers arrive on the main thread, so the listener is called
        // there.
        OnHeadsetConnectStateListener listener = sListener;
        if (listener != null) {
            listener.onHeadsetConnectState(connected);
        }
    }

    public interface OnHeadsetConnectStateListener {
        /**
         * @param connected true when a headset was plugged in, false when it was pulled out
         */
        void onHeadsetConnectState(boolean connected);
    }
}
