/*
 * Fetches the device's country code from a geo HTTP endpoint off the caller's thread and delivers
 * it through an EPCallback. The request is built with logging interceptors and sent by HttpHelper,
 * and HttpClient.Callback turns the outcome into an EPResult.
 */
package com.dalrolio.sdk.utils;

import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.Response;
import com.dalrolio.sdk.http.impl.HttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description ：获取大区工具类
 */
public class RegionUtils {
    private static final String TAG = "RegionUtils";
    public static final String url="https://region-service.example/geo";
    /**
     * Each call uses its own single-thread executor, shut down once its one request has run. A
     * failure reports code 10000 with the exception message, or the fallback text when that
     * message is empty.
     */
    public static void getCountryCode(EPCallback<String> callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // HttpHelper.send runs on the executor's thread, not the caller's. The connect timeout is
        // 3000 ms.
        executor.execute(() -> HttpHelper.send(new Request.Builder()
                .url(url)
                .connectTimeout(3000)
                .get()
                .setRequestInterceptor(chain -> {
                    // The request interceptor only logs the URL and headers.
                    Logger.d(TAG, "url=" + chain.request.url() + ", headers=" + chain.request.headers());
                    return false;
                })
                .setResponseInterceptor(response -> {
                    Logger.d(TAG, "httpCode=" + response.httpCode()
                            + ", httpMessage=" + response.httpMessage()
                            + ", headers=" + response.headers()
                            + ", responseBody=" + response.bodyString());
                    // The response interceptor logs the status, headers and body, then passes the
                    // same response on.
                    return response;
                })
                .build(), new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                // The code is read from the X-Country-Code header, not the body. Code 0 is
                // reported with whatever header returns, with no HTTP status check.
                String countryCode = response.header("X-Country-Code");
                Logger.d(TAG, "countryCode=" + countryCode);
                if (callback != null) {
                    callback.onComplete(new EPResult<>(0, "Request successful !", countryCode));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // An empty or null exception message falls back to the fixed text. The callback
                // may be null, in which case the result is dropped.
                String message = TextUtils.isEmpty(e.getMessage()) ? "Network request exception !" : e.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, message));
                }
            }
        }));
        // shutdown does not cancel the queued task. It runs, and then the thread ends.
        executor.shutdown();
    }
}
