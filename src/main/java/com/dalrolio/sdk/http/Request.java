/*
 * An immutable description of one HTTP request for HttpClient. It holds the URL, method, headers,
 * optional body, timeouts and retry count, plus the thread that should receive the answer and two
 * interceptors. Values are collected in the mutable Builder and copied once by build, so later
 * Builder changes don't alter a built Request. HttpClient reads these accessors when it sends,
 * retries and delivers.
 */
package com.dalrolio.sdk.http;

import com.dalrolio.sdk.http.impl.RequestRunnable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the SDK's own client (see HttpHelper.send). Built with Request.Builder; a GET
 * unless post() is given a body.
 */
public class Request {

    /**
     * HttpClient compares the method with equals against POST; anything else is sent as GET.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final RequestBody body;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retry;
    private final boolean toUIThread;
    private final RequestInterceptor requestInterceptor;
    private final ResponseInterceptor responseInterceptor;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        // The headers are copied into a new ordered map and wrapped read-only. The Builder can
        // keep being used, and callers of headers() cannot change the request.
        headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        body = builder.body;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        retry = builder.retry;
        toUIThread = builder.toUIThread;
        requestInterceptor = builder.requestInterceptor;
        responseInterceptor = builder.responseInterceptor;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /**
     * Null for a GET.
     */
    public RequestBody body() {
        return body;
    }

    /**
     * Milliseconds; 0 keeps the client's default.
     */
    public int connectTimeout() {
        return connectTimeout;
    }

    /**
     * Milliseconds; 0 keeps the client's default.
     */
    public int readTimeout() {
        return readTimeout;
    }

    /**
     * How many more times the request is sent after a network failure.
     */
    public int retry() {
        return retry;
    }

    /**
     * True when the callback is to be called on the Android main thread.
     */
    public boolean isToUIThread() {
        return toUIThread;
    }

    public RequestInterceptor requestInterceptor() {
        return requestInterceptor;
    }

    public ResponseInterceptor responseInterceptor() {
        return responseInterceptor;
    }

    @Override
    public String toString() {
        // The body, timeouts and retry count are left out of this text.
        return "Request{method=" + method + ", url=" + url + ", headers=" + headers + '}';
    }

    /**
     * Called just before the request is sent. Returning true takes the request over: it is then
     * neither sent nor answered.
     */
    public interface RequestInterceptor {
        boolean intercept(RequestRunnable runnable);
    }

    /**
     * Called with the response before the callback; the callback gets what it returns.
     */
    public interface ResponseInterceptor {
        Response intercept(Response response);
    }

    public static class Builder {
        private String url;
        /**
         * By default a request is a GET with no body and no headers. Its 0 timeouts keep the
         * client defaults, it has no retry and no interceptors, and it is answered on the worker
         * thread.
         */
        private String method = GET;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody body;
        private int connectTimeout;
        private int readTimeout;
        private int retry;
        private boolean toUIThread;
        private RequestInterceptor requestInterceptor;
        private ResponseInterceptor responseInterceptor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            // Clearing the body keeps a request switched back from POST from carrying a stale
            // body.
            this.method = GET;
            this.body = null;
            return this;
        }

        public Builder post(RequestBody body) {
            // A null body is allowed; HttpClient then sends an empty body typed as JSON.
            this.method = POST;
            this.body = body;
            return this;
        }

        /**
         * A header of the same name given earlier is replaced.
         */
        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addHeader(Map<String, String> headers) {
            // A null map is ignored. Same-named entries replace earlier ones while keeping the
            // first insertion position.
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * HttpClient applies only positive timeouts, so a value of 0 or less leaves the client's
         * default in place.
         */
        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder retry(int count) {
            // A count of 2 allows up to three attempts. Negative counts behave like 0 in
            // HttpClient: one attempt only.
            this.retry = count;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor interceptor) {
            this.requestInterceptor = interceptor;
            return this;
        }

        public Builder setResponseInterceptor(ResponseInterceptor interceptor) {
            this.responseInterceptor = interceptor;
            return this;
        }

        /**
         * Answer on the Android main thread instead of the client's worker thread.
         */
        public Builder toUIThread() {
            // Once set, there is no way back to false on the same Builder.
            this.toUIThread = true;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
