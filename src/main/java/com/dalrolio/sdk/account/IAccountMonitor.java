package com.dalrolio.sdk.account;

import android.app.Activity;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.IMonitor;
import com.dalrolio.sdk.social.SocialUser;

import java.util.Map;

/**
 * Observer for account events. Most events come in start/finish pairs: login, social auth,
 * operate, request/response, delete and recover. DNS results are reported separately as success or
 * failure, with elapsed times.
 */
public interface IAccountMonitor extends IMonitor {
    void loginFinish(Activity activity, int type, String token, String userId, EPResult<EPUser> output);

    void socialAuthFinish(String authCode, int type, String token, String userId, EPResult<SocialUser> output);

    void socialAuthStart(String platform, int bindType, String token, String userId);

    void startLogin(Activity activity, int loginType, String token, String userInfo);

    void logoutSuccess(Activity activity);

    void operateFinish(String operate, int bindType, String params, EPResult<EPUser> userEPResult);

    void startOperate(String operate, String params);

    void startRequest(String url, String method, Map<String, Object> headers);

    void receiveResponse(String url, String method, EPResult<String> response);

    void dnsParseSuccess(String ip, long parseIpElapsed, long lastUpdateElapsed);

    void dnsParseFailed(String ip, long parseIpElapsed, long lastUpdateElapsed);

    void startDelete(String params);

    void deleteFinish(EPResult<EPUser> userEPResult);

    void startRecover(String params);

    void recoverFinish(EPResult<EPUser> userEPResult);
}
