/*
 * Logs each OkHttp call around chain.proceed. Before the request is forwarded, a JSON request body
 * is written into a separate buffer and logged with the URL and headers. After the response
 * arrives, the LogId header, the status code, the message and a JSON response body are logged, and
 * the response is returned unchanged. isJsonMediaType decides whether either body is read at all,
 * getResponseBody reads the whole response into the source's buffer and then reads a clone of it,
 * and isPlaintext checks the start of that buffer for binary content.
 */
package com.dalrolio.sdk.okhttp;

import com.dalrolio.sdk.utils.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * OkHttp Logging Interceptor
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long requestStartTime = System.currentTimeMillis();
        //requestBody
        String requestBody = null;
        RequestBody requestBodyObj = request.body();
        // A body that is absent or not JSON is logged as null.
        if (requestBodyObj != null && isJsonMediaType(requestBodyObj.contentType())) {
            Buffer buffer = new Buffer();
            requestBodyObj.writeTo(buffer);
            requestBody = buffer.readUtf8();
        }
        Logger.d("url=" + request.url() + ", headers=" + request.headers() + ", requestBody=" + requestBody);
        Response response = chain.proceed(request);
        long responseStartTime = System.currentTimeMillis();
        //responseBody
        String responseBody = null;
        ResponseBody responseBodyObj = response.body();
        if (responseBodyObj != null && isJsonMediaType(responseBodyObj.contentType())) {
            responseBody = getResponseBody(responseBodyObj);
        }
        Logger.i("LogId=" + response.header("LogId"));
        Logger.d("httpCode=" + response.code() + ", httpMessage=" + response.message() + ", responseBody=" + responseBody);
        return response;
    }

    private boolean isJsonMediaType(MediaType mediaType) {
        // The match is a case-insensitive substring test, so both "application/json;
        // charset=utf-8" and "application/problem+json" pass; a null type yields false.
        return mediaType != null
                && mediaType.toString().toLowerCase(Locale.US).contains("json");
    }

    private String getResponseBody(ResponseBody body) {
        try {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            if (isPlaintext(buffer)) {
                // A length of 0 gives null, while an unknown length (-1) is still read.
                return body.contentLength() != 0 ? buffer.clone().readString(StandardCharsets.UTF_8) : null;
            }
        } catch (Exception e) {
            // Any failure while reading the body is logged here and yields null instead of
            // propagating out of intercept.
            Logger.e("getResponseBody", e);
        }
        return null;
    }

    /**
     * return is plain buffer
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes are copied: a 200-byte body copies 64, and a 10-byte body copies
            // 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Up to 16 code points are checked, and any control character other than whitespace
            // (for example NUL) marks the body as binary, while tab and newline pass.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Truncated UTF-8 sequence.
            return false;
        }
    }

}
