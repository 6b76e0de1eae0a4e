/*
 * Measures which of several hosts answers fastest by opening a TCP connection to port 443 on each
 * host in parallel, one thread per host. The results meet in a shared priority queue, with two
 * atomic values deciding who fires each callback. Callbacks run on whichever pool thread gets
 * there. The pool is shut down right after the tasks are queued, so its threads end once all pings
 * finish.
 */
package com.dalrolio.sdk.utils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络探测工具类
 */
public class EPNetUtils {

    private static final String TAG = "EPNetUtils";
    private static final int HTTPS_PORT = 443;

    /**
     * Pings every domain at once and reports the fastest one. A domain counts as reachable when a
     * TCP connection to its HTTPS port opens within the timeout (apps may not send ICMP, and the
     * SDK's hosts are HTTPS hosts); the time taken is the ping time.
     * <p>
     * onPingFirstReachable fires once, with the first domain that answers; onPingReachable fires
     * after every domain answered or timed out, with the reachable ones, fastest first (the queue
     * is empty when none was reachable). Both run on a worker thread.
     *
     * @param domains   host names, e.g. "account.vendor.example"
     * @param timeoutMs connect timeout of each ping
     */
    public static void ping(String[] domains, int timeoutMs, PingCallback callback) {
        // Only poll or take hand results out fastest first; iterating this queue does not follow
        // that order.
        PriorityBlockingQueue<PingResult> reachable = new PriorityBlockingQueue<>();
        // With no domains, the final callback fires at once on the caller's thread with the empty
        // queue, and onPingFirstReachable is never called.
        if (domains == null || domains.length == 0) {
            if (callback != null) {
                callback.onPingReachable(reachable);
            }
            return;
        }
        AtomicBoolean firstReported = new AtomicBoolean(false);
        // The count goes down once per domain whatever the outcome, so the final callback fires
        // exactly once, on the last thread to finish.
        AtomicInteger remaining = new AtomicInteger(domains.length);
        // There is one thread per domain so that all pings run at once; a large array means as
        // many threads.
        ExecutorService executor = Executors.newFixedThreadPool(domains.length);
        for (String domain : domains) {
            executor.execute(() -> {
                PingResult result = pingDomain(domain, timeoutMs);
                Logger.d(TAG, "ping " + result);
                if (result.reachable) {
                    // The add comes before the count-down below, so the final callback sees every
                    // reachable result.
                    reachable.add(result);
                    // compareAndSet lets exactly one thread win, so the first reachable result is
                    // reported once even when two finish together.
                    if (firstReported.compareAndSet(false, true) && callback != null) {
                        callback.onPingFirstReachable(result);
                    }
                }
                if (remaining.decrementAndGet() == 0 && callback != null) {
                    callback.onPingReachable(reachable);
                }
            });
        }
        // shutdown lets the queued tasks finish but does not wait for them, so ping returns before
        // any result arrives.
        executor.shutdown();
    }

    private static PingResult pingDomain(String domain, int timeoutMs) {
        // InetSocketAddress resolves the name in its constructor, so the measured time covers the
        // lookup plus the connect, while timeoutMs bounds only the connect.
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(domain, HTTPS_PORT), timeoutMs);
            return new PingResult(domain, true, System.currentTimeMillis() - start);
        } catch (Exception e) {
            // A failed connect, an unresolved host and a timeout all give reachable false, and
            // such results are never queued.
            return new PingResult(domain, false, System.currentTimeMillis() - start);
        }
    }

    public interface PingCallback {
        /**
         * The first domain that answered.
         */
        void onPingFirstReachable(PingResult result);

        /**
         * Every reachable domain, fastest first, once all pings are done.
         */
        void onPingReachable(BlockingQueue<PingResult> resultPriorityBlockingQueue);
    }

    /**
     * The answer of one domain. Results order by ping time, fastest first.
     */
    public static class PingResult implements Comparable<PingResult> {
        private final String domain;
        private final boolean reachable;
        /**
         * Ping time in milliseconds.
         */
        private final long time;

        PingResult(String domain, boolean reachable, long time) {
            this.domain = domain;
            this.reachable = reachable;
            this.time = time;
        }

        public String getDomain() {
            return domain;
        }

        @Override
        public int compareTo(PingResult other) {
            // Only time is compared, so reachability plays no part and equal times rank equal.
            return Long.compare(time, other.time);
        }

        @Override
        public String toString() {
            return "PingResult{domain='" + domain + "', reachable=" + reachable + ", time=" + time + "ms}";
        }
    }
}
