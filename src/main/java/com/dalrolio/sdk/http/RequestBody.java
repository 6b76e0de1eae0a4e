/*
 * Wraps request text with its content type. Only a JSON factory exists, and the text is turned
 * into UTF-8 bytes each time HttpClient sends it.
 */
package com.dalrolio.sdk.http;

import java.nio.charset.StandardCharsets;

/**
 * Body of a request: its content type and the text that is sent (UTF-8).
 */
public class RequestBody {

    public static final String JSON_TYPE = "application/json;charset=utf-8";

    private final String contentType;
    private final String content;

    private RequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * A JSON body; the text is sent exactly as given, so a signature made over it still matches.
     */
    public static RequestBody createJsonBody(String json) {
        // Null becomes an empty string, so bytes() and toString never meet a null text.
        return new RequestBody(JSON_TYPE, json == null ? "" : json);
    }

    public String contentType() {
        return contentType;
    }

    public byte[] bytes() {
        // A new array is encoded on every call.
        return content.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The body text, e.g. for logging.
     */
    @Override
    public String toString() {
        return content;
    }
}
