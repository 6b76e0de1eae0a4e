package com.galsaren.android.utils;

import com.galsaren.android.config.GalsaRenConfig;

import java.io.IOException;
import java.util.Map;

/**
 * Sends a request body to the server configured in GalsaRenConfig and returns the response body.
 */
public interface RemoteService {
    public String performRequest(GalsaRenConfig config, final String content, final Map<String, Object> params)
            throws ServiceUnavailableException, IOException;

    /**
     * Thrown when the server answers but does not accept the request.
     */
    @SuppressWarnings("serial")
    public static class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
