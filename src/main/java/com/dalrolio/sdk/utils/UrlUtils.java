/*
 * Builds and takes apart URL strings: it pulls out the host, puts https in front of a domain, and
 * appends URL-encoded query parameters. getDomain first asks java.net.URI and cuts the string by
 * hand when that gives no host or throws. urlJoinQueryParams sends every key and value through
 * encode, which uses UTF-8.
 */
package com.dalrolio.sdk.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL 工具类
 */
public class UrlUtils {

    /**
     * Host of a URL: "https://account.vendor.example/api" gives "account.vendor.example". Text
     * without a scheme is taken as host plus optional path.
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // URI gives a null host for text without a scheme such as "host/path" and throws on
            // illegal characters; both cases fall through to the manual parse below.
            String host = new URI(url.trim()).getHost();
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
        } catch (Exception e) {
            Logger.w("UrlUtils", "getDomain " + url + ": " + e.getMessage());
        }
        String rest = url.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int end = rest.length();
        // The host ends at the earliest of '/', '?', '#' or ':' (a port): in "h.example:8080/a"
        // ':' is at 9 and '/' at 14, so end is 9 and the result is "h.example".
        for (char c : new char[]{'/', '?', '#', ':'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end);
    }

    /**
     * "account.vendor.example" gives "https://account.vendor.example" (no trailing slash; the
     * paths joined to it start with "/").
     */
    public static String getHttpsUrl(String domain) {
        return "https://" + domain;
    }

    /**
     * Appends the parameters as an encoded query: "?" first, or "&" when the URL has a query
     * already. A null value is sent empty.
     */
    public static String urlJoinQueryParams(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url == null ? "" : url);
        boolean hasQuery = builder.indexOf("?") >= 0;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // An entry with a null key is skipped and adds no separator.
            if (entry.getKey() == null) {
                continue;
            }
            if (!hasQuery) {
                builder.append('?');
                hasQuery = true;
            } else if (builder.charAt(builder.length() - 1) != '?' && builder.charAt(builder.length() - 1) != '&') {
                builder.append('&');
            }
            Object value = entry.getValue();
            builder.append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so returning the raw text is only a formal
            // fallback.
            return text;
        }
    }
}
