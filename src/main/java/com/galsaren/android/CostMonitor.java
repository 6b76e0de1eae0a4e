/*
 * Times a stretch of work on one thread and logs the elapsed milliseconds together with the event
 * count and the server url. The singleton is shared, but the begin time lives in a ThreadLocal, so
 * uploads on different threads do not overwrite each other's start. endTime reads the value that
 * beginTime set on the same thread, so beginTime must run first there.
 */
package com.galsaren.android;

import android.os.SystemClock;

import com.galsaren.android.config.GalsaRenConfig;
import com.galsaren.android.utils.ElexLog;

/**
 * Measures how long an upload takes, from beginTime to endTime on the same thread.
 */
public class CostMonitor {
    private static final String TAG = "GalsaRenAnalytics.CostMonitor";
    private static final CostMonitor INSTANCE = new CostMonitor();

    private final ThreadLocal<Long> mBeginTime = new ThreadLocal<>();

    private CostMonitor() {
    }

    public static CostMonitor getInstance() {
        return INSTANCE;
    }

    public void beginTime() {
        // elapsedRealtime is monotonic, so wall-clock changes during the upload do not distort the
        // cost.
        mBeginTime.set(SystemClock.elapsedRealtime());
    }

    public void endTime(int dataCount, GalsaRenConfig config) {
        long cost = SystemClock.elapsedRealtime() - mBeginTime.get();
        ElexLog.d(TAG, "Sent " + dataCount + " events to " + config.getServerUrl() + " in " + cost + " ms");
    }
}
