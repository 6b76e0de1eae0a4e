// Part of the SDK server stand-in (see SdkServer): the switch config and log upload endpoints.
package com.dalrolio.sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformEndpoints {

    /** The switch config's "cashier" module, as a test sets it. */
    public volatile JSONObject cashier = new JSONObject();
    /**
     * The switch config's account.logUpload {appId, secret, delaySeconds, dismissTipsAfterSeconds,
     * version, showTips}, as a test sets it; null answers an account module without it.
     */
    public volatile JSONObject logUpload;
    /** Every log upload received, oldest first. */
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    /** One log upload as received: the query (a, t, s, u, server_id, Client-Platform), the form fields and the file. */
    public static class Upload {
        public final Map<String, String> query;
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] file;

        Upload(Map<String, String> query, Map<String, String> fields, String fileName, byte[] file) {
            this.query = query;
            this.fields = fields;
            this.fileName = fileName;
            this.file = file;
        }
    }

    void register(SdkServer server) {
        // {gameId, region, modules: [...], data: {...}}: answers each asked module
        server.handle("/api/v1/get_switch", call -> {
            JSONArray modules = call.json().optJSONArray("modules");
            JSONObject data = new JSONObject();
            for (int i = 0; modules != null && i < modules.length(); i++) {
                String module = modules.optString(i);
                if ("cashier".equals(module)) {
                    data.put("cashier", cashier);
                } else if ("account".equals(module)) {
                    JSONObject account = new JSONObject();
                    if (logUpload != null) {
                        account.put("logUpload", logUpload);
                    }
                    data.put("account", account);
                }
            }
            return SdkServer.answer(0, "success", data);
        });

        // multipart form: mediaType, day, moduleType, purposeType and the file; code 1 is success
        server.handle("/v2/common/assets/upload", call -> {
            Map<String, String> fields = new LinkedHashMap<>();
            String fileName = null;
            byte[] file = null;
            for (Part part : parseMultipart(call)) {
                if (part.fileName != null) {
                    fileName = part.fileName;
                    file = part.content;
                } else {
                    fields.put(part.name, new String(part.content, StandardCharsets.UTF_8));
                }
            }
            uploads.add(new Upload(call.query, fields, fileName, file));
            JSONObject data = new JSONObject();
            data.put("url", server.url() + "/v2/common/assets/" + uploads.size() + "/" + fileName);
            return SdkServer.answer(1, "success", data);
        });
    }

    private static class Part {
        String name;
        String fileName;
        byte[] content;
    }

    /** The parts of a multipart/form-data body; the body is read byte for byte as ISO-8859-1. */
    private static List<Part> parseMultipart(SdkServer.Call call) {
        List<Part> parts = new ArrayList<>();
        String contentType = call.header("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length();
            if (body.startsWith("--", headersStart)) {
                break;
            }
            int headersEnd = body.indexOf("\r\n\r\n", headersStart);
            int next = body.indexOf("\r\n" + boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : body.substring(headersStart, headersEnd).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                }
            }
            part.content = body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
            start = next + 2;
        }
        return parts;
    }

    /** name="value" of a Content-Disposition line; null when absent. */
    private static String attribute(String line, String name) {
        for (String item : line.split(";")) {
            String trimmed = item.trim();
            if (trimmed.startsWith(name + "=")) {
                String value = trimmed.substring(name.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
