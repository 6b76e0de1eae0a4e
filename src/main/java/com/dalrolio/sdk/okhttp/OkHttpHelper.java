/*
 * Holds one lazily built OkHttpClient behind the class lock. getClient builds it on first use with
 * the current monitor, and setAccountMonitor drops it so the next send builds a fresh one.
 */
package com.dalrolio.sdk.okhttp;

import com.dalrolio.sdk.account.IAccountMonitor;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttpClient for the account and upload requests: DNS through OkHttpDns (reporting DNS
 * failures to the account monitor) and every call logged by LoggingInterceptor.
 */
public class OkHttpHelper {

    private static IAccountMonitor sMonitor;
    private static OkHttpClient sClient;

    /**
     * The next request uses a client whose DNS reports to this monitor.
     */
    public static synchronized void setAccountMonitor(IAccountMonitor monitor) {
        sMonitor = monitor;
        // Calls already enqueued keep running on the old client and its old monitor.
        sClient = null;
    }

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .dns(new OkHttpDns(sMonitor))
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        }
        return sClient;
    }

    /**
     * Asynchronous; the callback answers on OkHttp's worker thread.
     */
    public static void send(Request request, Callback callback) {
        // Builds the client if needed, then enqueues; nothing here waits for the response.
        getClient().newCall(request).enqueue(callback);
    }
}
