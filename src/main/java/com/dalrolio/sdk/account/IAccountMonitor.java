/*
 * Receives progress events from the account layer for logins, social authorization, account
 * operations, HTTP requests and responses, DNS resolution, and account deletion and recovery. Most
 * events come in start and finish pairs, such as startLogin and loginFinish, startOperate and
 * operateFinish, startRequest and receiveResponse, which carry matching ids like loginId,
 * operateId or logId so an implementation can correlate the two sides.
 */
package com.dalrolio.sdk.account;

import android.app.Activity;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.base.IMonitor;
import com.dalrolio.sdk.social.SocialUser;

import java.util.Map;

public interface IAccountMonitor extends IMonitor {
    void loginFinish(Activity activity, int type, String method, String loginId, EPResult<EPUser> output);

    void socialAuthFinish(String method, int type, String loginId, String operateId, EPResult<SocialUser> output);

    void socialAuthStart(String method, int type, String loginId, String operateId);

    void startLogin(Activity activity, int loginType, String method, String loginId);

    void logoutSuccess(Activity activity);

    void operateFinish(String operate, int bindType, String operateId, EPResult<EPUser> userEPResult);

    void startOperate(String operate, String operateId);

    void startRequest(String url, String logId, Map<String, Object> params);

    void receiveResponse(String url, String logId, EPResult<String> response);

    void dnsParseSuccess(String resolver, long parseElapsed, long totalElapsed);

    void dnsParseFailed(String resolver, long parseElapsed, long totalElapsed);

    void startDelete(String userId);

    void deleteFinish(EPResult<EPUser> userEPResult);

    void startRecover(String userId);

    void recoverFinish(EPResult<EPUser> userEPResult);
}
