/*
 * Runs the account side of the SDK: it picks the account server base URL, logs a player in (guest,
 * token, cached user, social or channel), and binds, unbinds, deletes or recovers accounts and
 * sends or checks safe codes. Every request URL is built from fasterBaseUrl, so ping should run
 * before any operation. Each operation makes a random loginId and reports a start to mMonitor. It
 * then either sends an OkHttp request or starts social auth on the UI thread, and its completion
 * callback reports the finish and passes the result to the listener. autoLogin, tokenLogin and
 * judgeLogin fall back into one another when cached data is missing, expired or rejected.
 */
package com.dalrolio.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.channel.BaseChannel;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.okhttp.OkHttpHelper;
import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.EPNetUtils;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;
import com.dalrolio.sdk.utils.UrlUtils;
import com.dalrolio.sdk.utils.Utils;
import com.dalrolio.sdk.verify.EPVerifyType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;

import okhttp3.Request;

/**
 * Account operations built on EPAccountAssistant. From that base it uses the shared user (mUser),
 * the monitor, the request builders and fasterBaseUrl.
 */
public final class EPAccountApi extends EPAccountAssistant {


    /**
     * Sets fasterBaseUrl synchronously, so requests have a base URL at once. When there are
     * several domains, a background ping may later replace that URL with a faster one.
     */
    public static void ping(Context context) {
        // the server URL setting is used as it is: no https, no ping
        if (!TextUtils.isEmpty(EPConfig.serverUrl)) {
            fasterBaseUrl = EPConfig.serverUrl;
            return;
        }
        // The ping path needs at least two domains. With exactly one there is nothing to choose
        // between, so its https form is used directly.
        String[] accountDomains = EPAccountUrls.getDomains();
        if (accountDomains.length < 2) {
            Logger.d("EPAccountApi", "Only one account domain name, no ping required.");
            fasterBaseUrl = UrlUtils.getHttpsUrl(accountDomains[0]);
            Logger.d("EPAccountApi", "Default account url: " + fasterBaseUrl);
            return;
        }
        // A domain that won an earlier ping is stored on disk. Reusing it lets this launch start
        // on a domain that recently answered first.
        fasterBaseUrl = SPUtil.getString(context, EPAccountUrls.EP_ACCOUNT_BASE_URL);
        if (TextUtils.isEmpty(fasterBaseUrl)) {
            // With no stored winner, a random domain spreads first requests across the domains
            // until the ping below finishes.
            int index = new Random().nextInt(accountDomains.length);
            fasterBaseUrl = UrlUtils.getHttpsUrl(accountDomains[index]);
            Logger.d("EPAccountApi", "Random account url: " + fasterBaseUrl);
        } else {
            Logger.d("EPAccountApi", "Acquire faster account url from disk cache ! url: " + fasterBaseUrl);
        }
        // The ping runs even when a cached URL exists, so the stored choice is refreshed on every
        // start.
        EPNetUtils.ping(accountDomains, 2000, new EPNetUtils.PingCallback() {
            @Override
            public void onPingFirstReachable(EPNetUtils.PingResult result) {
                Logger.d("EPAccountApi", "First reachable domain: " + result.getDomain());
                // The first reachable domain replaces the current base URL for later requests and
                // is written to disk for the next launch. Requests already sent keep the URL they
                // were built with.
                fasterBaseUrl = UrlUtils.getHttpsUrl(result.getDomain());
                SPUtil.putString(context, EPAccountUrls.EP_ACCOUNT_BASE_URL, fasterBaseUrl);
            }

            @Override
            public void onPingReachable(BlockingQueue<EPNetUtils.PingResult> resultPriorityBlockingQueue) {
                // Only logged; the full queue of reachable results does not change the chosen URL.
                Logger.d("EPAccountApi", "onPingReachable queue: " + resultPriorityBlockingQueue);
            }
        });
    }

    /**
     * Resets the guest account.
     *
     * @param activity Activity
     * @param listener AccountListener
     */
    void resetGuest(Activity activity, AccountListener listener) {
        int guestType = EPLoginType.TYPE_GUEST;
        String loginId = getLoginId();
        // The loginId ties this start event to the loginFinish report in the callback below.
        mMonitor.startLogin(activity, guestType, "reset_guest", loginId);

        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        // putAll runs after gameId is set, so an appended attribute with the same key replaces it.
        params.putAll(EPAppData.getAppendAttrs());
        String url = EPAccountUrls.getUrl(fasterBaseUrl, "reset_guest");
        Request request = buildRequest(url, params);
        OkHttpHelper.send(request, handleRequestCallback(activity, guestType,
                "reset_guest", getLogIdForRequest(request), result -> {
                    mMonitor.loginFinish(activity, guestType, "reset_guest", loginId, result);
                    // Only a GlobalAccountListener hears about a reset; a plain AccountListener
                    // gets no callback from this method.
                    if (listener instanceof GlobalAccountListener) {
                        ((GlobalAccountListener) listener).onResetFinish(result);
                    }
                }));
    }

    /**
     * Guest login.
     *
     * @param activity Activity
     * @param listener AccountListener
     */
    void guestLogin(Activity activity, AccountListener listener) {
        int guestType = EPLoginType.TYPE_GUEST;
        String loginId = getLoginId();
        // Guest login sends only gameId and the appended attributes. The server result then goes
        // through handleRequestCallback, which runs before this lambda.
        mMonitor.startLogin(activity, guestType, "guest", loginId);

        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        // 额外参数
        params.putAll(EPAppData.getAppendAttrs());

        String url = EPAccountUrls.getUrl(fasterBaseUrl, "guest");
        Request request = buildRequest(url, params);
        OkHttpHelper.send(request, handleRequestCallback(activity, guestType,
                "guest", getLogIdForRequest(request), result -> {
                    mMonitor.loginFinish(activity, guestType, "guest", loginId, result);
                    if (listener != null) {
                        listener.onLoginFinish(result);
                    }
                }));
    }

    /**
     * Token login.
     *
     * @param activity Activity in current game
     * @param token    Token of current account
     * @param listener AccountListener
     */
    void tokenLogin(Activity activity, String token, AccountListener listener) {
        int loginType = EPLoginType.TYPE_AUTO;
        String loginId = getLoginId();
        mMonitor.startLogin(activity, loginType, "token_login", loginId);

        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", token);
        // 额外参数
        params.putAll(EPAppData.getAppendAttrs());
        String url = EPAccountUrls.getUrl(fasterBaseUrl, "token_login");
        Request request = buildRequest(url, params);
        OkHttpHelper.send(request, handleRequestCallback(activity, loginType,
                "token_login", getLogIdForRequest(request), result -> {
                    mMonitor.loginFinish(activity, loginType, "token_login", loginId, result);
                    // A result code of 10008 drops the cached user and restarts the decision as an
                    // auto login, so judgeLogin goes back through autoLogin with an empty cache.
                    if (result.getCode() == 10008) {
                        clearCacheUser(activity);
                        judgeLogin(activity, loginType, listener);
                        return;
                    }
                    // When the server says the user does not exist, the stored account type is
                    // cleared as well. The retry is forced to guest login instead of using the old
                    // type.
                    if (result.getCode() == ECode.USER_NOT_EXIST) {
                        clearCacheAccountType(activity);
                        clearCacheUser(activity);
                        judgeLogin(activity, EPLoginType.TYPE_GUEST, listener);
                        return;
                    }
                    if (listener != null) {
                        listener.onLoginFinish(result);
                    }
                }));
    }

    /**
     * Auto login with the cached user.
     *
     * @param activity Activity in current game
     * @param listener AccountListener
     */
    void autoLogin(Activity activity, AccountListener listener) {
        // The clear flag, the serialized user and the last login type are read from
        // SharedPreferences. The type defaults to guest when nothing is stored.
        final boolean userClear = SPUtil.getBoolean(activity, EPAccountUrls.EP_ACCOUNT_USER_CLEAR, false);
        final String userStr = SPUtil.getString(activity, EPAccountUrls.EP_ACCOUNT_USER);
        int type = SPUtil.getInt(activity, EPAccountUrls.EP_ACCOUNT_TYPE, EPLoginType.TYPE_GUEST);// 默认访客

        // With no usable cache, judgeLogin chooses a login path from the stored type. The same
        // fallback is used when parsing fails, the token is empty, or the cache has expired.
        if (userClear || TextUtils.isEmpty(userStr)) {
            Logger.d("EPAccountApi", "Disk cache user data is empty ! clear=" + userClear + ", userStr=" + userStr);
            judgeLogin(activity, type, listener);
            return;
        }

        final EPUser cacheUser = parseUserInfo(EPJson.toJSONObject(userStr), type);
        if (cacheUser == null) {
            Logger.d("EPAccountApi", "Disk cache user data parse failed !");
            judgeLogin(activity, type, listener);
            return;
        }
        if (TextUtils.isEmpty(cacheUser.getToken())) {
            Logger.d("EPAccountApi", "Disk cache user data Token is null!");
            judgeLogin(activity, type, listener);
            return;
        }
        // A cached account that is not NORMAL is not trusted locally. The server is asked again
        // through tokenLogin, so its current status is returned.
        if (cacheUser.getStatus() != EPUser.AccountStatus.NORMAL) {
            Logger.d("EPAccountApi", "Disk cache user status: " + cacheUser.getStatus() + ", perform token login !");
            tokenLogin(activity, cacheUser.getToken(), listener);
            return;
        }

        // getTimeout is compared with wall-clock milliseconds, so it is read as an absolute expiry
        // time. If now is at or past that time, the cache is expired.
        long cacheTime = System.currentTimeMillis();
        long ts = cacheUser.getTimeout();
        if (cacheTime >= ts) {
            Logger.d("EPAccountApi", "Disk cache user data timeout !");
            judgeLogin(activity, type, listener);
            return;
        }

        // Unless cacheLogin is on, a build with the account UI plugin always confirms the token
        // with the server instead of logging in from the cache.
        if (!EPConfig.cacheLogin && Utils.isSupported(EPType.EPPlugin.EP_ACCOUNT_UI)) {
            tokenLogin(activity, cacheUser.getToken(), listener);
            return;
        }
        final String loginId = getLoginId();
        // Local login reports "local_login" to the monitor, and the listener gets a success result
        // built from the cached user without a network call.
        mMonitor.startLogin(activity, EPLoginType.TYPE_AUTO, "local_login", loginId);
        EPCallback callback = result -> {
            mMonitor.loginFinish(activity, EPLoginType.TYPE_AUTO, "local_login", loginId, result);
            if (listener != null) {
                listener.onLoginFinish(result);
            }
        };
        onOperateSuccess(activity, EPLoginType.TYPE_AUTO, "token_login",
                new EPResult<>(0, "Quick login success !", cacheUser), false, callback);
        // 86400000 ms is 24 hours. Example: if the cache expires in 10 hours, now + 24 h is past
        // the expiry, so a background token login renews it. Its result goes to a fresh adapter,
        // because the game's listener has already been answered.
        if (cacheTime + 86400000L > ts) {
            Logger.d("EPAccountApi", "Disk cache user data validity is less than 24 hours !");
            // 有效期不足24小时
            tokenLogin(activity, cacheUser.getToken(), new EPAccountListenerAdapter());
        }
    }

    @Override
    void judgeLogin(Activity activity, int type, AccountListener listener) {
        // TYPE_AUTO clears the cached user first, so autoLogin finds an empty cache and falls back
        // to the stored type.
        if (type == EPLoginType.TYPE_AUTO) {
            clearCacheUser(activity);
            autoLogin(activity, listener);
        } else if (type == EPLoginType.TYPE_GUEST) {
            guestLogin(activity, listener);
        } else {
            // For social or channel types, any cached user of that type is passed on, which makes
            // switchAccount report "switch_auto" instead of "switch".
            String userStr = SPUtil.getString(activity, EPAccountUrls.EP_ACCOUNT_USER);
            EPUser cacheUser = null;
            if (!TextUtils.isEmpty(userStr)) {
                cacheUser = parseUserInfo(EPJson.toJSONObject(userStr), type);
            }
            Logger.d("EPAccountApi", "Call switch method by judgeLogin() method ! loginType=" + type);
            // keepSession is true here, so the provider is not logged out before its login is
            // tried again.
            switchAccount(activity, type, true, cacheUser, listener);
        }
    }


    /*------------------------------------------------------------*
     * 账号操作
     *------------------------------------------------------------*/

    /**
     * 社交账号登录。
     *
     * @param activity Activity in current game
     * @param type     Login type with {@link EPType}
     * @param listener AccountListener
     */
    void socialLogin(Activity activity, int type, AccountListener listener) {
        final String loginId = getLoginId();
        mMonitor.startLogin(activity, type, "social_login", loginId);
        // The auth listener is made before the UI-thread call so that the provider's result
        // reaches the monitor and then handleCallback under the same loginId.
        final SocialAuthListener authListener = getSocialAuthListener(activity, loginId, null,
                type, "social_login", false, null, result -> {
                    mMonitor.loginFinish(activity, type, "social_login", loginId, result);
                    handleCallback(type, "social_login", result, listener);
                });
        // Social SDK login is started on the UI thread because it runs against the Activity.
        activity.runOnUiThread(() -> {
            mMonitor.socialAuthStart("social_login", type, loginId, null);
            EPSocial.getSocial(type).login(activity, authListener);
        });
    }

    /**
     * 切换账号。
     *
     * @param activity    Activity in current game
     * @param type        Login type with {@link EPType}
     * @param keepSession keepSession=false: logout() is called before login()
     * @param socialUser  EPUser info with case optional
     * @param listener    AccountListener
     */
    void switchAccount(Activity activity, int type, boolean keepSession, EPUser socialUser, AccountListener listener) {
        // The method name tells a user-chosen switch apart from one started with a known cached
        // user, and it labels both the monitor events and the callback.
        final String method = socialUser == null ? "switch" : "switch_auto";
        final String loginId = getLoginId();
        mMonitor.startLogin(activity, type, method, loginId);
        final SocialAuthListener authListener = getSocialAuthListener(activity, loginId, null,
                type, method, false, socialUser, result -> {
                    mMonitor.loginFinish(activity, type, method, loginId, result);
                    handleCallback(type, method, result, listener);
                });
        activity.runOnUiThread(() -> {
            mMonitor.socialAuthStart(method, type, loginId, null);
            // A channel login whose provider is a BaseChannel uses the channel's own
            // switchAccount. In that case keepSession is ignored and no logout or login is called
            // here.
            if (type == EPLoginType.TYPE_CHANNEL && EPSocial.getSocial(type) instanceof BaseChannel) {
                ((BaseChannel) EPSocial.getSocial(type)).switchAccount(activity, authListener);
            } else {
                // Logging out first makes the provider ask the player to sign in again rather than
                // reuse its current session.
                if (!keepSession) {
                    EPSocial.getSocial(type).logout(activity);
                }
                EPSocial.getSocial(type).login(activity, authListener);
            }
        });
    }

    /**
     * Bind a social account.
     *
     * @param activity    Activity in current game
     * @param type        Login type with {@link EPType}
     * @param keepSession keepSession=false: logout() is called before login()
     * @param listener    Listener
     */
    void bindAccount(Activity activity, int type, boolean keepSession, AccountListener listener) {
        final String loginId = getLoginId();
        mMonitor.startOperate("bind", loginId);
        // Unlike switchAccount, any logout happens right away on the calling thread, before the
        // auth listener is built.
        if (!keepSession) {
            EPSocial.getSocial(type).logout(activity);
        }
        EPCallback callback = result -> {
            mMonitor.operateFinish("bind", EPType.social2BindType(type), loginId, result);
            handleCallback(type, "bind", result, listener);
        };
        // In the bind flows the loginId goes in the slot after the login id, matching the
        // bind-style argument order of socialAuthStart below.
        SocialAuthListener authListener = getSocialAuthListener(activity,
                null, loginId, type, "bind", true, null, callback);
        activity.runOnUiThread(() -> {
            mMonitor.socialAuthStart("bind", type, null, loginId);
            EPSocial.getSocial(type).login(activity, authListener);
        });
    }

    /**
     * 更新绑定。
     *
     * @param activity Activity in current game
     * @param type     Login type with {@link EPType}
     * @param listener AccountListener
     */
    void updateBind(Activity activity, int type, AccountListener listener) {

        final String loginId = getLoginId();
        mMonitor.startOperate("update_bind", loginId);

        EPCallback callback = result -> {
            mMonitor.operateFinish("update_bind", EPType.social2BindType(type), loginId, result);
            handleCallback(type, "update_bind", result, listener);
        };
        // updateBind never logs out first, so the provider may return its existing session to
        // update the binding.
        SocialAuthListener authListener = getSocialAuthListener(activity,
                null, loginId, type, "update_bind", true, null, callback);
        activity.runOnUiThread(() -> {
            mMonitor.socialAuthStart("update_bind", type, null, loginId);
            EPSocial.getSocial(type).login(activity, authListener);
        });
    }

    /**
     * 解除绑定。
     *
     * @param activity Activity in current game
     * @param type     Login type with {@link EPType}
     * @param listener AccountListener
     */
    void unbind(Activity activity, int type, AccountListener listener) {
        final String loginId = getLoginId();
        mMonitor.startOperate("unbind", loginId);

        // Unbinding needs the current user's stored bind info for this type. Without it the call
        // ends early, with USER_NOT_BOUND sent only to a GlobalAccountListener.
        SocialUser socialUser = mUser.getBindInfo(type);
        if (socialUser == null) {
            String message = "Current User not bound this social type: " + EPType.getTypeName(type);
            Logger.w("EPAccountApi", message);
            if (listener instanceof GlobalAccountListener) {
                ((GlobalAccountListener) listener).onUnbindFinish(new EPResult<>(ECode.USER_NOT_BOUND, message));
            }
            return;
        }

        // Phone and email always log out and run a new provider login. The current user is passed
        // in so the new auth can be checked against it.
        if (type == EPLoginType.TYPE_PHONE || type == EPLoginType.TYPE_EMAIL) {
            // Unbinding for these types goes through a fresh social login
            EPSocial.getSocial(type).logout(activity);
            final EPUser user = mUser;
            EPCallback callback = result -> {
                mMonitor.operateFinish("unbind", EPType.social2BindType(type), loginId, result);
                // A provider result that does not match is reported as a general operate failure.
                // Its message and data are kept.
                if (result.getCode() == ECode.SOCIAL_NOT_MATCH) {
                    result = new EPResult<>(ECode.SOCIAL_OPERATE_FAILED, result.getMessage(), result.getData());
                }
                handleCallback(type, "unbind", result, listener);
            };
            SocialAuthListener authListener = getSocialAuthListener(activity, null, loginId, type,
                    "unbind", true, user, callback);
            activity.runOnUiThread(() -> {
                mMonitor.socialAuthStart("unbind", type, null, loginId);
                EPSocial.getSocial(type).login(activity, authListener);
            });
        } else {
            // Other types unbind with a direct request built from the stored bind info, with no
            // new provider login.
            Map<String, Object> params = new HashMap<>();
            buildSocialParameters(params, type, socialUser, true);
            params.putAll(EPAppData.getAppendAttrs());
            String url = getRequestUrl(type, "unbind");
            Request request = buildRequest(url, params);
            OkHttpHelper.send(request, handleRequestCallback(activity, type,
                    "unbind", getLogIdForRequest(request), result -> {
                        mMonitor.operateFinish("unbind", EPType.social2BindType(type), loginId, result);
                        if (listener instanceof GlobalAccountListener) {
                            ((GlobalAccountListener) listener).onUnbindFinish(result);
                        }
                    }));
        }
    }

    /**
     * 注销账号。
     *
     * @param activity Activity in current game
     * @param listener AccountListener
     */
    void deleteAccount(Activity activity, AccountListener listener) {
        mMonitor.startDelete(mUser != null ? String.valueOf(mUser.getUserId()) : "");
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", mUser.getToken());
        params.put("channel", EPConfig.channel);
        params.put("pkgId", EPConfig.pkgId);
        params.put("sdkVersion", EPAppData.getSdkVersion());
        params.put("os", EPDevice.getOsName());
        String url = EPAccountUrls.getUrl(fasterBaseUrl, "delete_account");
        Request request = buildRequest(url, params);
        OkHttpHelper.send(request, handleRequestCallback(activity, 0,
                "delete_account", getLogIdForRequest(request), result -> {
                    mMonitor.deleteFinish(result);
                    // Only a successful deletion (code 0) clears the current user. On a failure
                    // the session stays as it was.
                    if (result.getCode() == 0) {
                        updateCurrentUser(null);
                    }
                    if (listener instanceof GlobalAccountListener) {
                        ((GlobalAccountListener) listener).onDeleteAccount(result);
                    }
                }));
    }

    /**
     * 取消注销。
     *
     * @param activity Activity in current game
     * @param listener AccountListener
     */
    void recoverAccount(Activity activity, AccountListener listener) {
        // The monitor gets an empty id when no user is set; the request below still reads the
        // token from mUser.
        mMonitor.startRecover(mUser != null ? String.valueOf(mUser.getUserId()) : "");
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", mUser.getToken());
        params.put("channel", EPConfig.channel);
        params.put("pkgId", EPConfig.pkgId);
        params.put("sdkVersion", EPAppData.getSdkVersion());
        params.put("os", EPDevice.getOsName());
        String url = EPAccountUrls.getUrl(fasterBaseUrl, "revoke_deletion");
        Request request = buildRequest(url, params);
        OkHttpHelper.send(request, handleRequestCallback(activity, 0,
                "revoke_deletion", getLogIdForRequest(request), result -> {
                    mMonitor.recoverFinish(result);
                    if (listener instanceof GlobalAccountListener) {
                        ((GlobalAccountListener) listener).onRecoverAccount(result);
                    }
                }));
    }

    /**
     * 请求发送验证码
     */
    public void sendSafeCode(int bindType, final EPCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", mUser.getToken());
        params.put("bindType", bindType);
        String url = EPAccountUrls.getUrl(fasterBaseUrl, "send_safe_code");
        Request request = buildRequest(url, params);
        // The send step is labelled phone or email from bindType. Any type other than TYPE_PHONE
        // is labelled email.
        String loginMethod = bindType == EPVerifyType.TYPE_PHONE ? "send_phone_safe_code" : "send_email_safe_code";
        OkHttpHelper.send(request, handleVerifyRequestCallback(loginMethod, getLogIdForRequest(request), result -> {
            if (callback != null) {
                callback.onComplete(result);
            }
        }));
    }

    /**
     * 核验验证码
     */
    public void verifySafeCode(int bindType, String code, final EPCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("token", mUser.getToken());
        params.put("bindType", bindType);
        params.put("code", code);
        String url = EPAccountUrls.getUrl(fasterBaseUrl, "verify_safe_code");
        Request request = buildRequest(url, params);
        // The check step uses a single label for every bindType. The result string from
        // handleVerifyRequestCallback is passed straight to the callback.
        OkHttpHelper.send(request, handleVerifyRequestCallback("verify_safe_code", getLogIdForRequest(request), result -> {
            if (callback != null) {
                callback.onComplete(result);
            }
        }));
    }

    /**
     * A new random UUID per call links one operation's start, auth and finish monitor events.
     */
    private String getLoginId() {
        return UUID.randomUUID().toString();
    }


}
