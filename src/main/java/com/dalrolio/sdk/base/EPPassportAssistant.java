/*
 * Drives the passport and coin HTTP calls: buildRequest produces a signed JSON POST, and the
 * handle* methods return HttpClient callbacks that turn the server's code, message and data
 * envelope into an EPResult for the caller. Login and authenticate responses go through
 * parseResponseBody, which keeps the logged-in user in mSuperUser, caches its token in shared
 * preferences and stores the user in the database. The authenticate path writes onto that same
 * object, so it needs a successful login on this instance first. Token helpers read and clear
 * cached tokens per passport type, and queryRegionByRequestIp sends its own unsigned GET.
 */
package com.dalrolio.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.ECoinBalanceModel;
import com.dalrolio.sdk.data.ECoinOrderModel;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.UserDetails;
import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.http.RequestBody;
import com.dalrolio.sdk.http.Response;
import com.dalrolio.sdk.http.impl.HttpClient;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.HttpHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPPassportAssistant {

    protected static final String TAG = "EPPassportApi";

    /**
     * A successful login (LOGIN) replaces this object. The authenticate path (AUTHENTICATE) writes its
     * authentication onto this same object.
     */
    protected EPSuperUser mSuperUser;


    /**
     * Appends the global query params to the URL, turns params into the JSON body, and signs that
     * body followed by the current millisecond timestamp. The same timestamp string goes into the
     * timestamp header. Each request also gets a fresh random logId, the common headers, a
     * 10-second connect timeout, and callbacks delivered on the UI thread.
     */
    Request buildRequest(String url, Map<String, Object> params) {
        url = UrlUtils.urlJoinQueryParams(url, EPAppData.getQueryParams());
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The body text is built once and used both for the signature and for the request body, so
        // the signed bytes and the sent bytes are the same.
        String content = new JSONObject(params).toString();
        String signs = EPEncrypt.signs(2, content.concat(timestamp));


        return new Request.Builder()
                .url(url)
                .post(RequestBody.createJsonBody(content))
                .addHeader("timestamp", timestamp)
                .addHeader("sign", signs)
                .addHeader("logId", "Passport-" + UUID.randomUUID().toString())
                .addHeader(EPAppData.getCommonHeaders())
                .setRequestInterceptor(request -> {
                    // bodies carry credentials and tokens, so they are not logged
                    Logger.d(TAG, "url=" + request.request.url() + ", headers=" + request.request.headers());
                    return false;
                })
                .setResponseInterceptor(response -> {
                    // Headers are checked for null before the LogId header is read from them.
                    if (response.headers() != null) {
                        Logger.i(TAG, "LogId=" + response.header("LogId"));
                    }
                    Logger.d(TAG, "httpCode=" + response.httpCode() + ", httpMessage=" + response.httpMessage());
                    return response;
                })
                .connectTimeout(10 * 1000)
                .toUIThread()
                .build();
    }

    /**
     * On code 0, reads userId and decrypts name, idNum and phoneNumber into a UserDetails, and
     * forwards the server's code and message with it. Any other code is replaced by 51005 and a
     * fixed message, so the caller never sees the server's own code or message.
     */
    HttpClient.Callback handleGetUserInfoRequestCallback(Context context, EPCallback<UserDetails> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                JSONObject jsonObject = response.bodyJson();
                int code = EPJson.optInt(jsonObject, "code");
                String message = EPJson.optString(jsonObject, "message");
                JSONObject data = EPJson.optJSONObject(jsonObject, "data");
                if (code == 0) {
                    UserDetails info = new UserDetails();
                    info.setUserId(data.optLong("userId"));
                    info.setName(EPEncrypt.decrypt(data.optString("name")));
                    info.setIdCard(EPEncrypt.decrypt(data.optString("idNum")));
                    info.setPhoneNumber(EPEncrypt.decrypt(data.optString("phoneNumber")));
                    callback.onComplete(new EPResult<>(code, message, info));
                } else {
                    callback.onComplete(new EPResult<>(51005, "Acquire user details failed !"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "PassportApi Failure !", t);
                // An exception with a null or empty message still yields readable text, because
                // the fallback message is used in that case.
                String message = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, message));
                }
            }
        };
    }

    /**
     * Shared callback for passport calls. operate decides how the body is interpreted (see
     * parseResponseBody).
     */
    HttpClient.Callback handleRequestCallback(Context context, int operate, EPCallback<EPSuperUser> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                // The HTTP status is not checked here; whatever bodyJson returns is handed to
                // parseResponseBody, which reads code, message and data from it.
                parseResponseBody(context, response.bodyJson(), operate, callback);
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "PassportApi Failure !", t);
                String message = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, message));
                }
            }
        };
    }

    /**
     * LOGIN logs in and caches the user, AUTHENTICATE updates authentication, and the other
     * operations only pass the code and message through. Any other value produces no callback at all.
     */
    private void parseResponseBody(Context context, JSONObject jsonObject, int operate, EPCallback<EPSuperUser> callback) {
        // Code and message are read once, before the switch, so every branch works with the same
        // values.
        int code = EPJson.optInt(jsonObject, "code");
        String message = EPJson.optString(jsonObject, "message");
        switch (operate) {
            // login
            case EPOperate.LOGIN: {
                JSONObject dataObj = EPJson.optJSONObject(jsonObject, "data");
                handleLogin(context, code, message, dataObj, callback);
                break;
            }

            // These operations carry no payload to keep, so the server's code and message go straight
            // to the caller.
            case EPOperate.SEND_CODE:
            case EPOperate.SET_PASSWORD:
            case EPOperate.RESET_PASSWORD:
            case EPOperate.REGISTER: {
                if (callback != null) {
                    callback.onComplete(new EPResult<>(code, message));
                }
                break;
            }

            // authenticate
            case EPOperate.AUTHENTICATE: {
                JSONObject dataObj = EPJson.optJSONObject(jsonObject, "data");
                handleAuthenticate(context, code, message, dataObj, callback);
                break;
            }
        }
    }

    /**
     * On a nonzero code, only the server's code and message are passed on, and mSuperUser is left
     * as it was. On success, the previous user object is replaced, not merged.
     */
    private void handleLogin(Context context, int code, String message, JSONObject dataObj, EPCallback<EPSuperUser> callback) {
        if (code != 0) {
            // failed
            callback.onComplete(new EPResult<>(code, message));
        } else {
            // success
            mSuperUser = parseUserInfo(dataObj);
            // Caching happens before the callback, so the token and database row are already
            // written when the caller is notified.
            cacheLocalInfo(context, mSuperUser);
            callback.onComplete(new EPResult<>(code, message, mSuperUser));
        }
    }

    /**
     * Only ECode.AUTHENTICATING and 0 update the user's authentication; both end in the shared
     * success callback below. Any other code is passed through without touching mSuperUser.
     */
    private void handleAuthenticate(Context context, int code, String message, JSONObject dataObj, EPCallback<EPSuperUser> callback) {
        switch (code) {
            case ECode.AUTHENTICATING:
                EPSuperUser.Authentication authentication = new EPSuperUser.Authentication();
                // The status is set without reading dataObj, and this new object replaces any
                // authentication the user already had.
                authentication.status = 2;
                mSuperUser.setAuthentication(authentication);
                break;

            case 0:
                authentication = parseAuthInfo(dataObj);
                mSuperUser.setAuthentication(authentication);
                break;

            default:
                if (callback != null) {
                    callback.onComplete(new EPResult<>(code, message));
                }
                // The early return keeps a failed call from reaching the success callback with the
                // user object.
                return;
        }

        if (callback != null) {
            // Reports 0 for both handled codes, so an AUTHENTICATING reply reaches the caller as
            // success, with the user's status set to 2 and the server's message.
            callback.onComplete(new EPResult<>(0, message, mSuperUser));
        }
    }


    /**
     * Reads only the fields named here, so extra keys in data are ignored.
     */
    private EPSuperUser parseUserInfo(JSONObject dataObj) {
        EPSuperUser superUser = new EPSuperUser();
        superUser.setUserId(dataObj.optLong("userId"));
        superUser.setUserName(dataObj.optString("userName"));
        superUser.setToken(dataObj.optString("token"));
        superUser.setTimeout(dataObj.optLong("tokenTimeout"));
        superUser.setSetPwd(dataObj.optBoolean("isSetPwd"));
        superUser.setAreaCode(dataObj.optString("areaCode"));
        // Phone and email default to an empty string rather than null before they are passed to
        // decrypt.
        superUser.setPhoneNumber(EPEncrypt.decrypt(dataObj.optString("phoneNumber", "")));
        superUser.setEmail(EPEncrypt.decrypt(dataObj.optString("email", "")));

        // When authInfo is missing or is not a JSON object, the authentication is never set here,
        // so it keeps whatever EPSuperUser gives by default.
        if (dataObj.has("authInfo")) {
            JSONObject authObj = dataObj.optJSONObject("authInfo");
            if (authObj != null) {
                superUser.setAuthentication(parseAuthInfo(authObj));
            }
        }
        return superUser;
    }

    private EPSuperUser.Authentication parseAuthInfo(JSONObject authObj) {
        EPSuperUser.Authentication auth = new EPSuperUser.Authentication();
        // JSONObject.optInt gives 0 when status is missing or not numeric; the other fields go
        // through the EPJson helpers.
        auth.status = authObj.optInt("status");
        auth.adult = EPJson.optBoolean(authObj, "adult");
        auth.serverTime = EPJson.optLong(authObj, "serverTime");
        auth.remainTime = EPJson.optInt(authObj, "remainTime");
        auth.birthday = EPJson.optInt(authObj, "birthday");
        return auth;
    }


    /**
     * Saves the login under a passport type chosen from the user's data: phone wins over email,
     * and a user with neither is saved as the third type. Both the type and the token go to shared
     * preferences, and then the whole user goes to the database.
     */
    private void cacheLocalInfo(Context context, EPSuperUser superUser) {
        // cache login type: 1 phone number, 2 email, 3 account
        int passportType;
        if (!TextUtils.isEmpty(superUser.getPhoneNumber())) {
            passportType = EPPassportType.TYPE_ELEX_PHONE;
        } else if (!TextUtils.isEmpty(superUser.getEmail())) {
            passportType = EPPassportType.TYPE_ELEX_EMAIL;
        } else {
            passportType = EPPassportType.TYPE_ELEX_AUDIT;
        }
        // The last type is saved separately from the token, so getLastPassportType can tell which
        // per-type token key to read later.
        SPUtil.putInt(context, "last_passport_type", passportType);
        // Each type has its own key, so logging in with one type overwrites only that type's token
        // and leaves the others in place.
        SPUtil.putString(context, getPassportTokenKey(passportType), superUser.getToken());

        // cache DB
        DBManager.getInstance().insertOrUpdate(context, superUser);
    }


    public int getLastPassportType(Context context) {
        // Returns 0 when no login has been cached yet.
        return SPUtil.getInt(context, "last_passport_type", 0);
    }

    /**
     * For guests, the database entry holding the cached token is cleared as well; in every case
     * the shared-preferences token for the type is emptied.
     */
    public void clearCacheToken(Context context, int passportType, boolean isGuest) {
        if (isGuest) {
            // The cached token has to be read before the shared-preferences entry is cleared
            // below; in the other order it would already be null here.
            DBManager.getInstance().clearTokenByToken(context, getCacheToken(context, passportType));
        }
        // Stores null instead of removing the key; getCacheToken reads this the same way as a
        // missing key and returns its null default.
        SPUtil.putString(context, getPassportTokenKey(passportType), null);
    }

    public String getCacheToken(Context context, int passportType) {
        // Returns null when no token is stored for the type.
        return SPUtil.getString(context, getPassportTokenKey(passportType), null);
    }

    private String getPassportTokenKey(int passportType) {
        // For type 3 this gives "3_passport_token". Locale.US keeps the digits ASCII on devices
        // whose locale would format numbers with other digits.
        return String.format(Locale.US, "%d_passport_token", passportType);
    }

    /**
     * Uses a separate GET instead of buildRequest, so it has no signature, common headers, query
     * params or custom connect timeout. Unlike the passport calls, it also logs the response body.
     */
    public void queryRegionByRequestIp(EPCallback<String> callback) {
        Request request = new Request.Builder()
                .url("https://common-utils.sdk-tech.example/geo")
                .get()
                .setRequestInterceptor(req -> {
                    Logger.d(TAG, "url=" + req.request.url() + ", headers=" + req.request.headers() + ", requestBody=" + req.request.body());
                    return false;
                })
                .setResponseInterceptor(resp -> {
                    Logger.d(TAG, "httpCode=" + resp.httpCode() + ", httpMessage=" + resp.httpMessage() + ", headers=" + resp.headers() + ", responseBody=" + resp.bodyString());
                    return resp;
                })
                .toUIThread()
                .build();

        HttpHelper.send(request, new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                // Only the HTTP status decides success. The region comes from the X-Country-Code
                // response header, and the body is not read.
                if (response.isSuccessful()) {
                    String region = response.header("X-Country-Code");
                    callback.onComplete(new EPResult<>(0, "Query region success !", region));
                } else {
                    // A non-2xx status gives 13002 with a fixed message.
                    callback.onComplete(new EPResult<>(13002, "Query region failed !"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "Query Region Failure !", t);
                String msg = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, msg));
            }
        });
    }

    /**
     * On code 0, copies balance, userId and isSetWalletPwd from data into a new ECoinBalanceModel.
     * Other codes pass the server's code and message through without data.
     */
    HttpClient.Callback handleRequestCallbackForGetBalance(EPCallback<ECoinBalanceModel> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                JSONObject jsonObject = response.bodyJson();
                int code = EPJson.optInt(jsonObject, "code");
                String message = EPJson.optString(jsonObject, "message");

                if (code == 0) {
                    JSONObject dataJson = EPJson.optJSONObject(jsonObject, "data");
                    ECoinBalanceModel coinBalanceModel = new ECoinBalanceModel();
                    coinBalanceModel.balance = dataJson.optLong("balance");
                    coinBalanceModel.userId = dataJson.optLong("userId");
                    coinBalanceModel.isSetWalletPwd = dataJson.optBoolean("isSetWalletPwd");
                    callback.onComplete(new EPResult<>(code, message,coinBalanceModel));
                } else {
                    // failed
                    callback.onComplete(new EPResult<>(code, message));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "GetBalance Failure !", t);
                String msg = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, msg));
                }
            }
        };
    }

    /**
     * Carries no payload: both success and failure forward only the server's code and message.
     */
    HttpClient.Callback handleRequestCallbackForOrderPay(EPCallback<Object> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                JSONObject jsonObject = response.bodyJson();
                int code = EPJson.optInt(jsonObject, "code");
                String message = EPJson.optString(jsonObject, "message");
                callback.onComplete(new EPResult<>(code, message));
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "Order Pay Failure !", t);
                String msg = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, msg));
                }
            }
        };
    }

    /**
     * On code 0, hands the raw data object to the caller unparsed; the caller reads the order
     * fields itself.
     */
    HttpClient.Callback handleRequestCallbackForRechargeOrder(EPCallback<JSONObject> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                JSONObject jsonObject = response.bodyJson();
                int code = EPJson.optInt(jsonObject, "code");
                String message = EPJson.optString(jsonObject, "message");
                if (code == 0) {
                    JSONObject dataJson = EPJson.optJSONObject(jsonObject, "data");
                    if (callback != null) {
                        callback.onComplete(new EPResult<>(code, message, dataJson));
                    }
                } else {
                    // failed
                    if (callback != null) {
                        callback.onComplete(new EPResult<>(code, message));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "Order Pay Failure !", t);
                String msg = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, msg));
                }
            }
        };
    }

    /**
     * On code 0, turns each element of the data array into an ECoinOrderModel, in array order.
     */
    HttpClient.Callback handleRequestCallbackForGetUserOrders(EPCallback<List<ECoinOrderModel>> callback) {
        return new HttpClient.Callback() {
            @Override
            public void onResponse(Response response) {
                JSONObject jsonObject = response.bodyJson();
                int code = EPJson.optInt(jsonObject, "code");
                String message = EPJson.optString(jsonObject, "message");

                if (code == 0) {
                    List<ECoinOrderModel> coinOrderModelList = new ArrayList<>();
                    JSONArray array = EPJson.optJSONArray(jsonObject, "data");
                    // An exception while reading elements stops the loop. The orders already added
                    // are still delivered with code 0; if none were read, the list is empty.
                    try {
                        for (int i = 0, len = array.length(); i < len; i++) {
                            JSONObject dataJson = array.getJSONObject(i);
                            String orderId = dataJson.optString("orderId");
                            int orderType = dataJson.optInt("orderType");
                            long finishTs = dataJson.optLong("finishTs");
                            long amount = dataJson.optLong("amount");
                            ECoinOrderModel coinOrderModel = new ECoinOrderModel();
                            coinOrderModel.orderType = orderType;
                            coinOrderModel.orderId = orderId;
                            coinOrderModel.amount = amount;
                            coinOrderModel.finishTs = finishTs;
                            coinOrderModelList.add(coinOrderModel);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "handleRequestCallbackForGetUserOrders  info failed !");
                    }
                    callback.onComplete(new EPResult<>(code, message, coinOrderModelList));
                } else {
                    // failed
                    callback.onComplete(new EPResult<>(code, message));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(TAG, "GetBalance Failure !", t);
                String msg = TextUtils.isEmpty(t.getMessage()) ? "Network request exception !" : t.getMessage();
                if (callback != null) {
                    callback.onComplete(new EPResult<>(ECode.NETWORK_REQUEST_ERROR, msg));
                }
            }
        };
    }
}
