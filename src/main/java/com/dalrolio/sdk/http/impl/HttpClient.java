/*
 * Sends Request objects with OkHttp. send hands each one to a RequestRunnable on a cached pool of
 * daemon threads. That runnable calls back into execute for the network call and into deliver to
 * run the answer on the right thread. execute maps the SDK request onto an OkHttp request, applies
 * per-request timeouts and retries on IOException. It returns the status, headers and full body
 * text. All requests share one OkHttpClient and one executor through the single instance.
 */
package com.dalrolio.sdk.http.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.RequestBody;
import com.dalrolio.sdk.http.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * The SDK's own HTTP client on top of OkHttp: each request runs on a worker thread (see
 * RequestRunnable) and is answered there, or on the Android main thread when the request asks
 * for it (Request.Builder.toUIThread).
 */
public class HttpClient {

    /**
     * onResponse gets every received response, whatever its HTTP status; onFailure gets what kept
     * the request from being answered (no connection, timeout, bad URL ...).
     */
    public interface Callback {
        void onResponse(Response response);

        void onFailure(Throwable e);
    }

    private static final class Holder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Threads are created on demand and reused when idle. As daemon threads they do not hold the
     * process open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "EPHttpClient");
        thread.setDaemon(true);
        return thread;
    });

    public static HttpClient getInstance() {
        return Holder.INSTANCE;
    }

    private HttpClient() {
    }

    /**
     * Sends the request asynchronously; the callback is called once, unless the request
     * interceptor takes the request over.
     */
    public void send(Request request, Callback callback) {
        executor.execute(new RequestRunnable(this, request, callback));
    }

    /**
     * Sends the request on the calling thread, again up to request.retry() times after a network
     * failure, and reads the whole body.
     */
    Response execute(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Map.Entry<String, String> header : request.headers().entrySet()) {
            // Headers with an empty or null name are skipped, and a null value is sent as empty.
            // OkHttp's header() replaces any earlier header of the same name.
            if (!TextUtils.isEmpty(header.getKey())) {
                builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        // A POST with no body sends zero bytes typed as JSON.
        if (Request.POST.equals(request.method())) {
            RequestBody body = request.body();
            byte[] content = body == null ? new byte[0] : body.bytes();
            String contentType = body == null ? RequestBody.JSON_TYPE : body.contentType();
            builder.post(okhttp3.RequestBody.create(content, MediaType.parse(contentType)));
        } else {
            builder.get();
        }
        okhttp3.Request okRequest = builder.build();

        OkHttpClient client = okHttpClient;
        // A derived client is built only when the request sets its own timeout. newBuilder keeps
        // the shared client's connection pool and other settings.
        if (request.connectTimeout() > 0 || request.readTimeout() > 0) {
            OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
            if (request.connectTimeout() > 0) {
                clientBuilder.connectTimeout(request.connectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (request.readTimeout() > 0) {
                clientBuilder.readTimeout(request.readTimeout(), TimeUnit.MILLISECONDS);
            }
            client = clientBuilder.build();
        }

        IOException failure = null;
        // Retry 2 allows up to three tries, and a negative retry still allows one. Only
        // IOException is retried; if every attempt fails, the last exception is thrown.
        for (int attempt = 0; attempt <= Math.max(0, request.retry()); attempt++) {
            // Any HTTP status, including an error, is returned rather than retried. The response
            // is closed once its body has been read into a string.
            try (okhttp3.Response okResponse = client.newCall(okRequest).execute()) {
                ResponseBody body = okResponse.body();
                return new Response(okResponse.code(), okResponse.message(), okResponse.headers().toMultimap(),
                        body == null ? "" : body.string());
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    /**
     * Runs the answer on the main thread when the request asks for it, else right here.
     */
    void deliver(Request request, Runnable answer) {
        // On the main thread the answer runs inline. From a pool thread, where myLooper is null,
        // it is posted to the main looper.
        if (request.isToUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(answer);
        } else {
            answer.run();
        }
    }
}
