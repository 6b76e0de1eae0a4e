/*
 * Supplies the request plumbing for the switch API. buildRequest produces signed JSON POST
 * requests carrying cached and per-call headers. getSwitchConfigCallback turns HTTP replies into
 * EPResult values. buildRequest serialises the parameter map once, signs the body followed by the
 * timestamp, attaches headers from getSwitchHeaders, logs both directions and asks for delivery on
 * the UI thread. The callback copies code, message and data from a response body into an EPResult,
 * and reports a transport failure as ECode.NETWORK_REQUEST_ERROR.
 */
package com.dalrolio.sdk.api;

import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.RequestBody;
import com.dalrolio.sdk.http.Response;
import com.dalrolio.sdk.http.impl.HttpClient;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EPSwitchAssistant {
    protected static final String TAG = "EPSwitchApi";
    /**
     * Created once per instance and then reused. Fields that do not change across logins are
     * filled on first use, and the user fields are overwritten on every call.
     */
    private Map<String, String> switchHeaders;// 请求头参数

    private Map<String, String> getSwitchHeaders() {
        // Region, game, device identifiers and build version are read only on first use. Later
        // changes to those sources are not seen by the same instance.
        if (switchHeaders == null) {
            switchHeaders = new HashMap<>();
            switchHeaders.put("region", EPConfig.packageInfo.getRegion());
            switchHeaders.put("gameId", String.valueOf(EPConfig.gameId));
            switchHeaders.put("deviceId", EPAppData.getDeviceId());
            switchHeaders.put("gaid", EPAppData.getGaid());
            switchHeaders.put("oaid", EPAppData.getOaid());
            switchHeaders.put("androidId", EPDevice.getAndroidId(EPAppData.getAppContext()));
            switchHeaders.put("buildVersion", EPDevice.getVersionCode(EPAppData.getAppContext()));
        }
        // Identity headers are refreshed on every request and set to an empty string when there is
        // no user or player. After a logout they are emptied rather than left holding the previous
        // account.
        switchHeaders.put("userId", EPUserManager.getUser() == null ? "" : String.valueOf(EPUserManager.getUser().getUserId()));
        switchHeaders.put("playerId", EPUserManager.getPlayer() == null ? "" : EPUserManager.getPlayer().getPlayerId());
        switchHeaders.put("serverId", EPUserManager.getPlayer() == null ? "" : EPUserManager.getPlayer().getServerId());
        return switchHeaders;
    }

    Request buildRequest(String url, Map<String, Object> params) {
        // The same timestamp string is appended to the signed text and also sent as a header. For
        // a body {"a":1} and timestamp "12345", the signed text is {"a":1}12345.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The body is serialised once, and that same string is both signed and posted, so the
        // signature covers exactly the string sent.
        String body = new JSONObject(params).toString();
        String sign = EPEncrypt.signs(6, body.concat(timestamp));
        return new Request.Builder()
                .url(url)
                .post(RequestBody.createJsonBody(body))
                .addHeader("timestamp", timestamp)
                .addHeader("sign", sign)
                .addHeader(this.getSwitchHeaders())
                .setRequestInterceptor((request) -> {
                    Logger.d(TAG, "url=" + request.request.url() + ", headers=" + request.request.headers() + ", requestBody=" + request.request.body());
                    return false;
                })
                .setResponseInterceptor(response -> {
                    Logger.d(TAG, "httpCode=" + response.httpCode() + ", httpMessage=" + response.httpMessage() + ", responseBody=" + response.bodyString());
                    // The response is returned unchanged; this interceptor only logs.
                    return response;
                })
                .toUIThread()
                .build();
    }

    HttpClient.Callback getSwitchConfigCallback(EPCallback<JSONObject> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                JSONObject object = response.bodyJson();
                int code = EPJson.optInt(object, "code");
                String message = EPJson.optString(object, "message");
                JSONObject data = EPJson.optJSONObject(object,"data");
                callback.onComplete(new EPResult<>(code, message, data));
            }

            @Override
            public void onFailure(Throwable e) {
                // An exception with an empty or null message gets a fixed text, so the caller
                // always receives a non-empty message.
                String message = TextUtils.isEmpty(e.getMessage()) ? "Network request exception !" : e.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, message));
                }
            }
        };
    }
}
