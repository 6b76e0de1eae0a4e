/*
 * One lifecycle observer registers a configuration callback for each created activity and removes
 * it on destroy, keeping the pairs in sCallbacks. Both a newly created activity and a
 * configuration change feed onOrientation. onOrientation compares with the one shared last
 * orientation and reports only a different value. The first activity only sets that starting
 * value, so the game's initial orientation is never reported.
 */
package com.dalrolio.sdk.extend;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏幕旋转：while the game's activity lives, its configuration changes are watched and every
 * change of orientation goes to the listener.
 */
public class ScreenChangeWrapper {

    private static final String TAG = "ScreenChangeWrapper";

    private static OnScreenChangeListener sListener;
    /**
     * UNDEFINED only until the first activity is created; from then on it holds the last
     * orientation seen.
     */
    private static int sOrientation = Configuration.ORIENTATION_UNDEFINED;
    private static final Map<Activity, ComponentCallbacks> sCallbacks = new HashMap<>();

    private static final ActivityLifecycleAdapter LIFECYCLE = new ActivityLifecycleAdapter() {
        @Override
        public void onCreate(Activity activity) {
            if (sCallbacks.containsKey(activity)) {
                return;
            }
            int orientation = activity.getResources().getConfiguration().orientation;
            // Example: the first activity starts in portrait (1), so 1 is stored with no report.
            // Rotated and re-created in landscape, the new activity's onCreate reports 2.
            if (sOrientation == Configuration.ORIENTATION_UNDEFINED) {
                sOrientation = orientation;
            } else {
                // An activity re-created by a rotation reports it here.
                onOrientation(orientation);
            }
            ComponentCallbacks callbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Configuration changes other than rotation, such as a font scale change, also
                    // arrive here; onOrientation drops them because the orientation is the same.
                    onOrientation(newConfig.orientation);
                }

                // ComponentCallbacks requires this method; nothing here reacts to low memory.
                @Override
                public void onLowMemory() {
                }
            };
            sCallbacks.put(activity, callbacks);
            // An activity hands its own configuration changes to these callbacks (the
            // application's before Android 12), also when it handles rotation itself.
            activity.registerComponentCallbacks(callbacks);
        }

        @Override
        public void onDestroy(Activity activity) {
            // Runs also for the destroy before a re-creation; the next onCreate registers a new
            // callback.
            ComponentCallbacks callbacks = sCallbacks.remove(activity);
            if (callbacks != null) {
                activity.unregisterComponentCallbacks(callbacks);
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
    public static void setScreenChangeListener(OnScreenChangeListener listener) {
        // The listener gets no call for the current orientation, only for the next change.
        sListener = listener;
    }

    private static void onOrientation(int orientation) {
        if (orientation == sOrientation) {
            return;
        }
        sOrientation = orientation;
        Logger.d(TAG, "orientation=" + orientation);
        OnScreenChangeListener listener = sListener;
        if (listener != null) {
            listener.onScreenChange(orientation);
        }
    }

    public interface OnScreenChangeListener {
        /**
         * @param orientation the new orientation: Configuration.ORIENTATION_PORTRAIT (1) or
         *                    ORIENTATION_LANDSCAPE (2)
         */
        void onScreenChange(int orientation);
    }
}
