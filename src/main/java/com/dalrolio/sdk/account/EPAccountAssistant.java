/*
 * Base for account operations: it turns login, bind, unbind, switch and related requests into
 * signed JSON POSTs to the account service and turns the replies into EPUser results. Callers get
 * a SocialAuthListener from getSocialAuthListener. After a successful third-party authorization it
 * fills parameters with buildSocialParameters, builds the request with getRequestUrl and
 * buildRequest, and sends it with a callback from handleRequestCallback. That callback reports to
 * the monitor, and parseResponseBody then either caches and publishes a signed-in user through
 * onOperateSuccess or passes an error back. mUser and mAuthorizedSocialUsers are shared state
 * written during parameter building and on success.
 */
package com.dalrolio.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.okhttp.OkHttpHelper;
import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.UrlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public abstract class EPAccountAssistant {

    protected static final String TAG = "EPAccountApi";
    /**
     * Base address handed to EPAccountUrls.getUrl; when it is null or empty, getUrl falls back to
     * the address chosen from the current environment and region.
     */
    protected static String fasterBaseUrl;
    /**
     * Receives start, response and social-auth events; buildRequest and both callbacks call it
     * directly, so it must be set before any request is built.
     */
    protected IAccountMonitor mMonitor;
    /**
     * Current signed-in user, replaced by updateCurrentUser after each handled success;
     * buildSocialParameters reads its token when the caller says it is already logged in.
     */
    public EPUser mUser;

    /**
     * 按绑定类型缓存本次授权的三方用户信息
     */
    SparseArray<SocialUser> mAuthorizedSocialUsers = new SparseArray<>();

    abstract void judgeLogin(final Activity activity, final int loginType, AccountListener listener);

    /**
     * Copies a fixed subset of fields for the monitor. The five base keys are always present,
     * holding null if missing, while the optional device ids, bindInfo and token are copied only
     * when the input contains them, so other appended attributes stay out of the log.
     */
    Map<String, Object> getCompactParameters(Map<String, Object> inputParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", inputParams.get("gameId"));
        params.put("channel", inputParams.get("channel"));
        params.put("pkgId", inputParams.get("pkgId"));
        params.put("sdkVersion", inputParams.get("sdkVersion"));
        params.put("os", inputParams.get("os"));
        if (inputParams.containsKey("androidId")) {
            params.put("androidId", inputParams.get("androidId"));
        }

        if (inputParams.containsKey("fireInstallId")) {
            params.put("fireInstallId", inputParams.get("fireInstallId"));
        }

        if (inputParams.containsKey("deviceId")) {
            params.put("deviceId", inputParams.get("deviceId"));
        }

        if (inputParams.containsKey("drmId")) {
            params.put("drmId", inputParams.get("drmId"));
        }

        if (inputParams.containsKey("bindInfo")) {
            params.put("bindInfo", inputParams.get("bindInfo"));
        }

        if (inputParams.containsKey("token")) {
            params.put("token", inputParams.get("token"));
        }

        return params;
    }

    /**
     * Appends the shared query parameters to the URL and gives the request a random logId that
     * ties its monitor events together. It signs gameId followed by the timestamp; for example
     * gameId 42 at time 1000 signs the text 421000. The body is the full parameter map as JSON,
     * while the monitor only sees the compact subset.
     */
    Request buildRequest(String baseUrl, Map<String, Object> parameters) {
        String requestUrl = UrlUtils.urlJoinQueryParams(baseUrl, EPAppData.getQueryParams());
        String logId = "Account-" + UUID.randomUUID().toString();
        // The monitor is told when the request is built, so startRequest comes before
        // receiveResponse for the same logId.
        mMonitor.startRequest(requestUrl, logId, getCompactParameters(parameters));

        // String.valueOf turns a missing gameId into the text null rather than throwing.
        String gameId = String.valueOf(parameters.get("gameId"));
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = gameId + timestamp;
        sign = EPEncrypt.signs(1, sign);
        return new Request.Builder()
                .url(requestUrl)
                .addHeader("gameId", gameId)
                .addHeader("timestamp", timestamp)
                .addHeader("sign", sign)
                .addHeader("logId", logId)
                .addHeader("Game-Id", String.valueOf(EPConfig.gameId))
                .addHeader("Device-Id", EPAppData.getDeviceId())
                .addHeader("User-Id", EPUserManager.getInstance().getUserId())
                .addHeader("Server-Id", EPUserManager.getInstance().getServerId())
                .addHeader("Player-Id", EPUserManager.getInstance().getPlayerId())
                .post(RequestBody.create(new JSONObject(parameters).toString(), MediaType.parse("application/json;charset=utf-8")))
                .build();
    }

    /**
     * gameId is always set. Token, channel, pkgId, sdkVersion and os are added only when isLogged
     * is true and mUser exists. bindInfo is a JSON object built from the authorized social user,
     * with its bind type.
     */
    void buildSocialParameters(Map<String, Object> parameters, int socialType, SocialUser socialUser, boolean isLogged) {
        parameters.put("gameId", EPConfig.gameId);
        if (isLogged && mUser != null) {
            parameters.put("token", mUser.getToken());
            parameters.put("channel", EPConfig.channel);
            parameters.put("pkgId", EPConfig.pkgId);
            parameters.put("sdkVersion", EPAppData.getSdkVersion());
            parameters.put("os", EPDevice.getOsName());
        }
        Map<String, Object> bindMap = new HashMap<>();
        bindMap.put("bindType", EPType.social2BindType(socialType));
        bindMap.put("id", socialUser.id);
        bindMap.put("name", socialUser.name);
        bindMap.put("email", socialUser.email);
        bindMap.put("avatar", socialUser.avatar);
        bindMap.put("accessToken", socialUser.accessToken);
        parameters.put("bindInfo", new JSONObject(bindMap));
        // Cached under the bind type so parseUserInfo can keep this exact object, accessToken
        // included, when the server echoes the same id; a later authorization of the same type
        // replaces it.
        mAuthorizedSocialUsers.put(EPType.social2BindType(socialType), socialUser);
    }

    /**
     * Every outcome is first reported to the monitor under logId. Network failures and non-2xx
     * replies become NETWORK_REQUEST_ERROR results, and a 2xx reply with a body goes to
     * parseResponseBody.
     */
    Callback handleRequestCallback(final Activity activity, final int loginType, final String operateType, final String logId, final EPCallback<EPUser> callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "AccountApi Failure !" + e.getMessage());
                String message = "";
                // An exception without a message still gives the caller readable text.
                if (TextUtils.isEmpty(e.getMessage())) {
                    message = "Network request exception !";
                } else {
                    message = e.getMessage();
                }
                EPResult result = new EPResult<EPUser>(ECode.NETWORK_REQUEST_ERROR, message);
                mMonitor.receiveResponse(call.request().url().toString(), logId, new EPResult<>(ECode.NETWORK_REQUEST_ERROR, message));
                if (callback != null) {
                    callback.onComplete(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String result = "";
                if (body != null) {
                    // The body is read once and the same string serves both the monitor and JSON
                    // parsing, since an OkHttp ResponseBody can only be consumed once.
                    result = body.string();
                } else {
                    result = response.message();
                }
                mMonitor.receiveResponse(call.request().url().toString(), logId, new EPResult<>(response.code(), result));
                if (response.isSuccessful()) {
                    if (body != null) {
                        JSONObject json = EPJson.toJSONObject(result);
                        parseResponseBody(activity, json, loginType, operateType, callback);
                    } else {
                        if (callback != null) {
                            callback.onComplete(new EPResult<EPUser>(ECode.NETWORK_REQUEST_ERROR, "response body is null !"));
                        }
                    }
                } else {
                    // For a non-2xx status the raw body text, or the status message, becomes the
                    // error message.
                    if (callback != null) {
                        callback.onComplete(new EPResult<EPUser>(ECode.NETWORK_REQUEST_ERROR, result));
                    }
                }
            }
        };
    }

    /**
     * Three codes count as success and go through onOperateSuccess: 0, REPEAT_BIND_SAME_SOCIAL and
     * ACCOUNT_DELETING, so the user is cached and made current. SOCIAL_NOT_BIND_USER returns an
     * empty user carrying only the login type, and SOCIAL_BIND_OTHER returns a user with only
     * userId. Any other code returns an error with no data.
     */
    private void parseResponseBody(Activity activity, JSONObject body, int loginType, String operateType, EPCallback<EPUser> callback) {
        int code = EPJson.optInt(body, "code");
        String message = EPJson.optString(body, "message");
        if (code == 0 || code == ECode.REPEAT_BIND_SAME_SOCIAL || code == ECode.ACCOUNT_DELETING) {
            JSONObject data = EPJson.optJSONObject(body, "data");
            EPUser user = parseUserInfo(data, loginType);
            onOperateSuccess(activity, loginType, operateType, new EPResult<EPUser>(code, message, user), true, callback);
        } else if (code == ECode.SOCIAL_NOT_BIND_USER) {
            EPUser user = new EPUser();
            user.setLoginType(loginType);
            if (callback != null) {
                callback.onComplete(new EPResult<EPUser>(code, message, user));
            }
        } else if (code == ECode.SOCIAL_BIND_OTHER) {
            // data 中只下发 userId
            JSONObject data = EPJson.optJSONObject(body, "data");
            EPUser user = parseBindUser(data);
            EPResult result = new EPResult<EPUser>(code, message, user);
            if (callback != null) {
                callback.onComplete(result);
            }
        } else {
            if (callback != null) {
                // For these operation types a failed reply also logs out of the social provider
                // for loginType; other types leave the social session as it is.
                if (TextUtils.equals(operateType, "social_login") ||
                    TextUtils.equals(operateType, "switch") ||
                    TextUtils.equals(operateType, "switch_auto") ||
                    TextUtils.equals(operateType, "bind") ||
                    TextUtils.equals(operateType, "update_bind")) {
                    EPSocial.getSocial(loginType).logout(activity);
                }
                callback.onComplete(new EPResult<EPUser>(code, message));
            }
        }
    }

    /**
     * Missing user fields default to 0 or empty text. If the binds array is missing or an element
     * is malformed, the exception is logged and the user is returned with whatever binds were
     * added before it.
     */
    protected EPUser parseUserInfo(JSONObject data, int loginType) {
        EPUser user = new EPUser();
        user.setUserId(data.optLong("userId"));
        user.setToken(data.optString("token"));
        user.setTimeout(data.optLong("tokenTimeout"));
        user.setStatus(data.optInt("status"));
        user.setServerTs(data.optLong("serverTs"));
        user.setLastRevokeTs(data.optLong("lastRevokeTs"));
        user.setLoginType(loginType);

        JSONArray binds = EPJson.optJSONArray(data, "binds");
        try {
            int length = binds.length();
            for (int i = 0; i < length; ++i) {
                JSONObject bind = binds.getJSONObject(i);
                int bindType = bind.optInt("bindType");
                String id = bind.optString("id");
                String name = bind.optString("name");
                String email = bind.optString("email");
                String avatar = bind.optString("avatar");

                // When the server lists the same id as the social user authorized in this session,
                // that cached object is kept, with its accessToken. Otherwise a new SocialUser is
                // built from the four fields in the reply.
                SocialUser cachedUser = mAuthorizedSocialUsers.get(bindType);
                if (cachedUser != null && cachedUser.id.equals(id)) {
                    user.putBindInfo(bindType, cachedUser);
                } else {
                    user.putBindInfo(bindType, new SocialUser(id, name, email, avatar));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Parse bind info failed !");
        }

        return user;
    }

    /**
     * The local cache is written first, then mUser and EPUserManager are updated, and only then
     * does the callback run, so it sees the new state. With isSuccess false the preferences are
     * untouched but the current user is still replaced.
     */
    void onOperateSuccess(Activity activity, int loginType, String operateType, EPResult<EPUser> result, boolean isSuccess, EPCallback<EPUser> callback) {
        if (isSuccess) {
            cacheLocalInfo(activity, loginType, operateType, result.getData());
        }

        updateCurrentUser(result.getData());

        if (callback != null) {
            callback.onComplete(result);
        }
    }

    protected void updateCurrentUser(EPUser user) {
        mUser = user;
        EPUserManager.getInstance().updateUserInfo(mUser);
    }

    /**
     * Only sets the cleared flag; the stored user JSON stays until cacheLocalInfo resets the flag
     * to false and overwrites it.
     */
    public void clearCacheUser(Context context) {
        SPUtil.putBoolean(context, EPAccountUrls.EP_ACCOUNT_USER_CLEAR, true);
    }

    public void clearCacheAccountType(Context context) {
        SPUtil.putString(context, EPAccountUrls.EP_ACCOUNT_TYPE, null);
    }

    /**
     * Remembers any non-zero login type except on unbind. Unbinding the remembered type falls back
     * to the user's last bind type. For example, with remembered type 3, unbinding type 3 stores
     * getLastBindType(), while unbinding type 5 keeps 3.
     */
    private void cacheLocalInfo(Activity activity, int loginType, String operateType, EPUser user) {
        if (loginType != 0 && !operateType.equals("unbind")) {
            SPUtil.putInt(activity, EPAccountUrls.EP_ACCOUNT_TYPE, loginType);
        }

        if (operateType.equals("unbind") && SPUtil.getInt(activity, EPAccountUrls.EP_ACCOUNT_TYPE) == loginType) {
            SPUtil.putInt(activity, EPAccountUrls.EP_ACCOUNT_TYPE, user.getLastBindType());
        }

        // Resetting the flag and writing the user JSON together mark the cached user as current
        // again.
        SPUtil.putBoolean(activity, EPAccountUrls.EP_ACCOUNT_USER_CLEAR, false);
        SPUtil.putString(activity, EPAccountUrls.EP_ACCOUNT_USER, user.toJson().toString());
    }

    private EPUser parseBindUser(JSONObject data) {
        EPUser user = new EPUser();
        user.setUserId(EPJson.optLong(data, "userId"));
        return user;
    }

    /**
     * For channel logins, CHANNEL_LOGOUT and CHANNEL_EXIT become code-0 results for the logout and
     * exit callbacks, keeping the message. Bind and unbind results need a GlobalAccountListener
     * and exit needs a ChinaAccountListener. Operation types not listed, such as token_login or
     * guest, get no callback here.
     */
    void handleCallback(int loginType, String operateType, EPResult<EPUser> result, AccountListener callback) {
        if (callback == null) {
            Logger.d(TAG, "handleCallback AccountListener is null");
            return;
        }

        if (loginType == EPLoginType.TYPE_CHANNEL && result.getCode() == ECode.CHANNEL_LOGOUT) {
            callback.onLogoutFinish(new EPResult<EPUser>(0, result.getMessage()));
        } else if (loginType == EPLoginType.TYPE_CHANNEL && result.getCode() == ECode.CHANNEL_EXIT) {
            ((ChinaAccountListener) callback).onExitFinish(new EPResult<>(0, result.getMessage()));
        } else {
            switch (operateType) {
                case "social_login":
                case "switch_auto":
                    callback.onLoginFinish(result);
                    break;
                case "switch":
                    callback.onSwitchAccountFinish(result);
                    break;

                case "unbind":
                    ((GlobalAccountListener) callback).onUnbindFinish(result);
                    break;
                case "bind":
                case "update_bind":
                    ((GlobalAccountListener) callback).onBindFinish(result);
                    break;
            }
        }
    }

    /**
     * The returned listener reports the authorization to the monitor. On success it checks the
     * identity against the given user's existing bind, then builds and sends the account request.
     * On authorization failure it passes the auth code and message straight to the callback.
     */
    SocialAuthListener getSocialAuthListener(final Activity activity, final String loginId, final String operateId, final int loginType,
                                             final String requestType, final boolean isLogged, final EPUser user, final EPCallback<EPUser> callback) {
        return result -> {
            mMonitor.socialAuthFinish(requestType, loginType, loginId, operateId, result);
            // Both a zero code and data are required; a zero code without a social user falls to
            // the else branch and reaches the callback as code 0 with no user.
            if (result.getCode() == 0 && result.getData() != null) {
                // 授权的三方身份须与当前用户已绑定的一致，邮箱类型按邮箱比较
                if (user != null && user.getBindInfo(loginType) != null) {
                    // One login type is matched by email and all others by id. A mismatch ends
                    // with SOCIAL_NOT_MATCH carrying the previous login type, and no request is
                    // sent.
                    if ((loginType != EPLoginType.TYPE_GOOGLE && !result.getData().id.equals(user.getBindInfo(loginType).id)) ||
                        (loginType == EPLoginType.TYPE_GOOGLE && !result.getData().email.equals(user.getBindInfo(loginType).email))) {
                        EPUser infoUser = new EPUser();
                        infoUser.setLoginType(user.getLoginType());
                        EPResult errorResult = new EPResult<EPUser>(ECode.SOCIAL_NOT_MATCH, "The authorized social id don't match the last user's social id.", infoUser);
                        if (callback != null) {
                            callback.onComplete(errorResult);
                        }
                        return;
                    }
                }

                Map<String, Object> parameters = new HashMap<>();
                buildSocialParameters(parameters, loginType, result.getData(), isLogged);

                // putAll runs after buildSocialParameters, so an appended attribute with the same
                // key replaces the social value.
                if (!isLogged) {
                    parameters.putAll(EPAppData.getAppendAttrs());
                }

                // requestType, not operateId, picks the URL and is passed on as the operation
                // type for the response; operateId only reaches the monitor.
                Request request = buildRequest(getRequestUrl(loginType, requestType), parameters);
                // The logId is read back from the built request so the start and response monitor
                // events share it.
                OkHttpHelper.send(request, handleRequestCallback(activity, loginType, requestType, getLogIdForRequest(request), callback));
            } else if (callback != null) {
                callback.onComplete(new EPResult<EPUser>(result.getCode(), result.getMessage()));
            }
        };
    }

    /**
     * Maps an operation name to its endpoint under fasterBaseUrl, for example revoke_deletion to
     * RECOVER_ACCOUNT. A switch on a channel login goes to the social login endpoint instead, and
     * an unknown name yields null.
     */
    String getRequestUrl(int loginType, String requestType) {
        // 国内平台切换账号走社交登录接口
        if (loginType == EPLoginType.TYPE_CHANNEL && requestType.equals("switch")) {
            return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.SOCIAL_LOGIN);
        }

        switch (requestType) {
            case "token_login":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.TOKEN_LOGIN);

            case "guest":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.GUEST);

            case "bind":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.BIND);

            case "social_login":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.SOCIAL_LOGIN);

            case "unbind":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.UNBIND);

            case "switch":
            // switch_auto shares the switch endpoint; only the listener method chosen in
            // handleCallback differs.
            case "switch_auto":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.SWITCH);

            case "reset_guest":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.RESET_GUEST);

            case "delete_account":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.DELETE_ACCOUNT);
            case "revoke_deletion":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.RECOVER_ACCOUNT);
            case "update_bind":
                return EPAccountUrls.getUrl(fasterBaseUrl, EPAccountUrls.Method.UPDATE_BIND);
            default:
                return null;
        }
    }

    /**
     * Returns empty text for a null request; requests from buildRequest always carry this header.
     */
    protected String getLogIdForRequest(Request request) {
        if (request != null) {
            return request.header("logId");
        }
        return "";
    }

    /**
     * Variant for safe-code requests that returns text instead of a user. Failures and non-2xx
     * replies become NETWORK_REQUEST_ERROR, and a 2xx reply passes on the server code and message
     * plus a display string for the two send types. Unlike handleRequestCallback, it returns right
     * after the monitor update when no callback is given.
     */
    Callback handleVerifyRequestCallback(final String requestType, final String logId, final EPCallback<String> callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "AccountApi Failure !" + e.getMessage());
                String message = "";
                if (TextUtils.isEmpty(e.getMessage())) {
                    message = "Network request exception !";
                } else {
                    message = e.getMessage();
                }
                mMonitor.receiveResponse(call.request().url().toString(), logId, new EPResult<>(ECode.NETWORK_REQUEST_ERROR, message));
                if (callback != null) {
                    callback.onComplete(new EPResult<String>(ECode.NETWORK_REQUEST_ERROR, message));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String result = "";
                if (body != null) {
                    result = body.string();
                } else {
                    result = response.message();
                }
                mMonitor.receiveResponse(call.request().url().toString(), logId, new EPResult<>(response.code(), result));
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (body != null) {
                        JSONObject json = EPJson.toJSONObject(result);
                        int code = EPJson.optInt(json, "code");
                        String message = EPJson.optString(json, "message");
                        // Request types other than the two send types leave data null even on
                        // success.
                        String data = null;
                        if ("send_phone_safe_code".equals(requestType)) {
                            JSONObject dataJson = EPJson.optJSONObject(json, "data");
                            String areaCode = EPJson.optString(dataJson, "areaCode");
                            String phoneNumberMasked = EPJson.optString(dataJson, "phoneNumber");
                            // An area code is joined with a space, so area 1 and masked number
                            // ***1234 give "1 ***1234"; without an area code only the masked
                            // number is used.
                            data = !TextUtils.isEmpty(areaCode) ? areaCode + " " + phoneNumberMasked : phoneNumberMasked;
                        } else if ("send_email_safe_code".equals(requestType)) {
                            JSONObject dataJson = EPJson.optJSONObject(json, "data");
                            data = EPJson.optString(dataJson, "email");
                        }

                        callback.onComplete(new EPResult<String>(code, message, data));
                    } else {
                        callback.onComplete(new EPResult<String>(ECode.NETWORK_REQUEST_ERROR, "response body is null !"));
                    }
                } else {
                    callback.onComplete(new EPResult<String>(ECode.NETWORK_REQUEST_ERROR, result));
                }
            }
        };
    }
}
