/*
 * Runs one HTTP request through its optional interceptors and the client. run() offers the
 * runnable to the request interceptor, then calls client.execute and passes the response through
 * the response interceptor. It hands the callback call to client.deliver together with the
 * request. A null callback still sends the request but drops the outcome.
 */
package com.dalrolio.sdk.http.impl;

import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.Response;

/**
 * One request on its way: hands itself to the request interceptor, sends the request, passes the
 * response through the response interceptor and answers the callback.
 */
public class RequestRunnable implements Runnable {

    /**
     * The request being sent, as the interceptors see it.
     */
    public final Request request;
    private final HttpClient client;
    private final HttpClient.Callback callback;

    RequestRunnable(HttpClient client, Request request, HttpClient.Callback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        Request.RequestInterceptor requestInterceptor = request.requestInterceptor();
        // A true return means the interceptor took this runnable over: nothing is sent here and
        // the callback hears nothing.
        if (requestInterceptor != null && requestInterceptor.intercept(this)) {
            return;
        }
        Response response;
        try {
            response = client.execute(request);
        } catch (Exception e) {
            if (callback != null) {
                // A failure skips the response interceptor. The callback runs on whatever thread
                // client.deliver chooses.
                client.deliver(request, () -> callback.onFailure(e));
            }
            return;
        }
        Request.ResponseInterceptor responseInterceptor = request.responseInterceptor();
        if (responseInterceptor != null) {
            response = responseInterceptor.intercept(response);
        }
        if (callback != null) {
            // Copied into an effectively final local because response may be reassigned above, and
            // a lambda can only capture such values.
            Response answer = response;
            client.deliver(request, () -> callback.onResponse(answer));
        }
    }
}
