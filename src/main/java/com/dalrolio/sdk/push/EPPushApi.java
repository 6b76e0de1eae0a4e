/*
 * Sends push-token reports to the server and builds a cached map of device attributes for them.
 * reportPushToken turns the given attributes into JSON and signs the body together with a
 * timestamp. It then posts the request asynchronously and only logs the outcome.
 * getPersistenceAttrs gathers the device fields once and keeps them in a static map.
 */
package com.dalrolio.sdk.push;

import android.content.Context;
import android.os.Build;

import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.RequestBody;
import com.dalrolio.sdk.http.Response;
import com.dalrolio.sdk.http.impl.HttpClient;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.HttpHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class EPPushApi {
    private static final String TAG = "EPPushApi";
    private static Map<String, Object> persistenceAttrs;

    public static void reportPushToken(Map<String, Object> pushAttrs) {
        // The same timestamp string is used in the signature input and in the timestamp header, so
        // the two must stay in step.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        String requestBody = new JSONObject(pushAttrs).toString();
        // The signature covers the JSON body text followed directly by the timestamp. For example,
        // body {"a":1} with timestamp 123 is signed as {"a":1}123.
        String sign = EPEncrypt.signs(5, requestBody + timestamp);
        Request request = new Request.Builder().url(EPPushUrls.pushGuestUrl)
                .post(RequestBody.createJsonBody(requestBody)).addHeader("timestamp", timestamp).addHeader("sign", sign)
                .setRequestInterceptor(requestRunnable -> {
                    Logger.d(TAG, "url=" + requestRunnable.request.url() + ", headers=" + requestRunnable.request.headers() +
                            ", requestBody=" + requestRunnable.request.body());
                    return false;
                }).setResponseInterceptor(response -> {
                    Logger.d(TAG, "httpCode=" + response.httpCode() + ", httpMessage=" + response.httpMessage() +
                            ", responseBody=" + response.bodyString());
                    return response;
                }).connectTimeout(10000).build();

        HttpHelper.send(request, new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                // A body code of 0 is logged as success and any other code as failed. No result
                // reaches the caller either way.
                int code = EPJson.optInt(response.bodyJson(), "code");
                Logger.d(TAG, String.format("Report push token %s !", (0 == code ? "success" : "failed")));
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.e(TAG, "Report push token failed !" + e);
            }
        });
    }

    public static Map<String, Object> getPersistenceAttrs(Context context) {
        // Built from the context of the first call only. Later calls ignore their context and
        // return the same mutable map, so deviceLang reflects the locale at first use and any
        // change a caller makes to the map persists.
        if (null == persistenceAttrs) {
            persistenceAttrs = new HashMap<>();
            persistenceAttrs.put("deviceId", EPAppData.getDeviceId());
            persistenceAttrs.put("appVersion", Utils.getAppVersionName(context));
            persistenceAttrs.put("androidId", EPDevice.getAndroidId(context));
            persistenceAttrs.put("os", EPDevice.getOsName());
            persistenceAttrs.put("osVersion", EPDevice.getOsVersion());
            persistenceAttrs.put("device", Build.DEVICE);
            persistenceAttrs.put("deviceLang", EPDevice.getLanguage(Locale.getDefault()));
        }
        return persistenceAttrs;
    }
}
