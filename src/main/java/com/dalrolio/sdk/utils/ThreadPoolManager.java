/*
 * Provides one shared executor whose single named worker runs submitted tasks strictly in the
 * order they were submitted.
 */
package com.dalrolio.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadPoolManager {

    /**
     * One background thread for work that must run in order, one task after another. A task that
     * blocks holds up every task queued behind it.
     */
    public static final ExecutorService SINGLE_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ep-single");
        // Marked daemon, so this worker never keeps the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });
}
