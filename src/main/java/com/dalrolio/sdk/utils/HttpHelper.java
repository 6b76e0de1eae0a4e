/*
 * Forwards a Request to the shared HttpClient instance, so every request sent through here uses
 * that one client.
 */
package com.dalrolio.sdk.utils;

import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.impl.HttpClient;

/**
 * 网络请求入口：用 SDK 自己的 HttpClient 异步发送请求
 */
public class HttpHelper {

    /**
     * The callback answers on the client's worker thread, or on the main thread when the request
     * was built with toUIThread().
     */
    public static void send(Request request, HttpClient.Callback callback) {
        HttpClient.getInstance().send(request, callback);
    }
}
