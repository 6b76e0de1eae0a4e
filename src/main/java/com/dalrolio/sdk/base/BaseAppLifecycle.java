/*
 * Keeps one static, process-wide list of ActivityLifecycleAdapter instances and forwards each
 * lifecycle event to all of them in the order they were added. Adding ignores null and duplicates,
 * so each adapter hears each event once. Because the list is a CopyOnWriteArrayList, an adapter
 * can add or remove adapters during a dispatch while the running loop keeps its snapshot.
 */
package com.dalrolio.sdk.base;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the game activity's lifecycle to every added {@link ActivityLifecycleAdapter}. The game's
 * activity (EPUnityPlayerActivity) calls the static dispatch methods.
 */
public abstract class BaseAppLifecycle {

    // Adapters may remove themselves while a dispatch runs (onDestroy), so iterate over a snapshot.
    private static final List<ActivityLifecycleAdapter> sLifecycles = new CopyOnWriteArrayList<>();

    public static void addActivityLifecycle(ActivityLifecycleAdapter lifecycle) {
        // contains compares with equals, so adding the same adapter twice leaves one entry, and a
        // null adapter is never stored.
        if (lifecycle != null && !sLifecycles.contains(lifecycle)) {
            sLifecycles.add(lifecycle);
        }
    }

    public static void removeActivityLifecycle(ActivityLifecycleAdapter lifecycle) {
        // Removing an adapter that was never added, or null, leaves the list unchanged.
        sLifecycles.remove(lifecycle);
    }

    public static void onCreate(Activity activity) {
        // An adapter added during this loop misses this event, because the loop walks the snapshot
        // taken when it began.
        for (ActivityLifecycleAdapter lifecycle : sLifecycles) {
            lifecycle.onCreate(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (ActivityLifecycleAdapter lifecycle : sLifecycles) {
            // An adapter removed by an earlier adapter in this loop still receives this onDestroy,
            // since the snapshot still holds it.
            lifecycle.onDestroy(activity);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityLifecycleAdapter lifecycle : sLifecycles) {
            lifecycle.onNewIntent(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleAdapter lifecycle : sLifecycles) {
            lifecycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityLifecycleAdapter lifecycle : sLifecycles) {
            lifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
