/*
 * Sends a signed multipart log upload and turns the outcome into an EPResult for a callback. The
 * base URL comes from EPConfig: a non-empty serverUrl wins, otherwise env and region choose one.
 * The query carries the app id, a millisecond timestamp, an md5 signature and the player or user
 * id. A JSON body with code 1 becomes result code 0 with its data object; other codes pass
 * through, and transport or HTTP failures map to NETWORK_REQUEST_ERROR.
 */
package com.dalrolio.sdk.upload;

import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.okhttp.OkHttpHelper;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UploadApi {

    private static final String TAG = "UploadApi";

    private static final String TestUrl = "https://test.upload-api.example";
    private static final String CNTestUrl = "";

    private static final String DevUrl = "https://dev.upload-api.example";
    private static final String CNDevUrl = "";

    private static final String ProductUrl = "https://prod.upload-api.example";
    private static final String CNProductUrl = "";

    public static final String URL_LOG_UPLOAD = "/v2/common/assets/upload";


    /**
     * env 0 selects product, 1 test and 2 dev; region "CN", matched ignoring case, picks the CN
     * constant of that pair. Any other env value yields no base URL.
     */
    private static String getUrl() {
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) return EPConfig.serverUrl;
        switch (EPConfig.env) {
            case 0:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNProductUrl : ProductUrl;
            case 1:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNTestUrl : TestUrl;
            case 2:
                return EPConfig.region.equalsIgnoreCase("CN") ? CNDevUrl : DevUrl;
            default:
                break;
        }
        return "";
    }

    private String getUploadLogUrl(UploadLogConfig config) {

        long t = System.currentTimeMillis();
        // The signature is md5 of appId, t and secret joined with no separator; with appId "7", t
        // 123 and secret "k" it hashes "7123k". Only this hash and t are sent, never the secret.
        // The URL is built per call, so each request gets a fresh t.
        String s = EPEncrypt.md5(config.appId + "" + t + config.secret);

        Map<String, String> params = new HashMap<>();
        params.put("a", config.appId);
        params.put("t", "" + t);
        params.put("s", s);
        // A non-empty player id is preferred; otherwise the user id is sent, turned into text by
        // the string concatenation.
        if (!TextUtils.isEmpty(EPUserManager.getPlayer().getPlayerId())) {
            params.put("u", EPUserManager.getPlayer().getPlayerId());
        } else {
            params.put("u", "" + EPUserManager.getUser().getUserId());
        }
        params.put("server_id", EPUserManager.getPlayer().getServerId());
        params.put("Client-Platform", "Android");

       return UrlUtils.urlJoinQueryParams(getUrl() + URL_LOG_UPLOAD, params);
    }

    /**
     * Form fields tag the upload as a publish debug log for the given day. The file part uses the
     * file's own name as its filename and is sent as application/octet-stream.
     */
    private RequestBody buildRequestBody(File file, String day) {
       return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mediaType", "log")
                .addFormDataPart("day", day)
                .addFormDataPart("moduleType", "publish")
                .addFormDataPart("purposeType", "debug")
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
    }

    /**
     * Sends the request asynchronously through OkHttpHelper. The callback may be null, and each
     * path below completes it at most once.
     */
    public void uploadLog(UploadLogConfig config,String day, File file, EPCallback<JSONObject> callback) {
        OkHttpHelper.send(
            new Request.Builder()
                .url(getUploadLogUrl(config))
                .post(buildRequestBody(file,day))
                .build(),
            new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "upload log Failure !" + e.getMessage());
                    // The IOException message becomes the result message.
                    EPResult ret = new EPResult(ECode.NETWORK_REQUEST_ERROR, e.getMessage());
                    if (callback != null) {
                        callback.onComplete(ret);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // With no callback there is nothing to report, so the response is only closed.
                    if (callback == null) {
                        response.close();
                        return;
                    }
                    ResponseBody respBody = response.body();
                    // string() reads the body once; content is reused below as JSON or as an error
                    // text. With no body, the HTTP status message stands in.
                    String content = respBody != null ? respBody.string() : response.message();
                    if (response.isSuccessful()) {
                        if (respBody != null) {
                            JSONObject rsp = EPJson.toJSONObject(content);
                            int code = EPJson.optInt(rsp, "code", -1);
                            String message = EPJson.optString(rsp, "message");
                            // Server success code 1 becomes 0 so callers test for 0; e.g.
                            // {"code":1,"message":"ok","data":{…}} gives EPResult(0, "ok", data).
                            // A missing code defaults to -1 and is passed through as a failure.
                            if (code == 1) {
                                JSONObject data = EPJson.optJSONObject(rsp, "data");
                                callback.onComplete(new EPResult(0, message, data));
                            } else {
                                callback.onComplete(new EPResult(code, message));
                            }
                        } else {
                            callback.onComplete(new EPResult(ECode.NETWORK_REQUEST_ERROR, "response body is null !"));
                        }
                    } else {
                        // Non-2xx responses report the raw body text, or the status message, as
                        // the error.
                        callback.onComplete(new EPResult(ECode.NETWORK_REQUEST_ERROR, content));
                    }
                }
            });
    }

}
