/*
 * Holds a response as HttpClient built it: status code and message, a header map, and the body
 * already read into a string. Helpers cover status checks, header lookup and JSON parsing.
 */
package com.dalrolio.sdk.http;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A received HTTP response, whatever its status; the body is read once and kept as text.
 */
public class Response {

    private final int httpCode;
    private final String httpMessage;
    /**
     * Header names in lower case.
     */
    private final Map<String, List<String>> headers;
    private final String body;

    public Response(int httpCode, String httpMessage, Map<String, List<String>> headers, String body) {
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.headers = headers;
        this.body = body;
    }

    public int httpCode() {
        return httpCode;
    }

    public String httpMessage() {
        return httpMessage;
    }

    /**
     * HTTP status 2xx.
     */
    public boolean isSuccessful() {
        // For example, 200 and 204 count; 304 and 404 do not.
        return httpCode >= 200 && httpCode < 300;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    /**
     * The first value of the header, in any letter case of its name; null when absent.
     */
    public String header(String name) {
        if (headers == null || name == null) {
            return null;
        }
        // Lowercasing with Locale.US keeps the lookup from changing with the device language. The
        // lookup matches only because the stored names are lower case.
        List<String> values = headers.get(name.toLowerCase(Locale.US));
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String bodyString() {
        return body;
    }

    /**
     * The body as a JSON object; null when the body is empty or not a JSON object.
     */
    public JSONObject bodyJson() {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            // The body is parsed anew on every call. A body holding a JSON array or other
            // non-object text also gives null.
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Response{httpCode=" + httpCode + ", httpMessage=" + httpMessage + ", body=" + body + '}';
    }
}
