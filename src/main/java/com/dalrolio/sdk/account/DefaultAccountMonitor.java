/*
 * Implements every IAccountMonitor hook by writing one info log line naming that hook, and nothing
 * else. No argument is read, no state is kept and nothing is sent back. Network, DNS, login,
 * social auth, bind, delete, recover and player hooks all behave the same way. A subclass can
 * override only the hooks it needs and keep this logging for the rest.
 */
package com.dalrolio.sdk.account;

import android.app.Activity;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;

import java.util.Map;

public class DefaultAccountMonitor implements IAccountMonitor {
    /**
     * Network hooks. The DNS pair below receives the resolver and the elapsed times of a lookup.
     */
    @Override
    public void startRequest(String url, String logId, Map<String, Object> params) {
        // The url, log id and parameter map are not read, so null or empty values log the same
        // line.
        Logger.i("Call startRequest method of DefaultAccountMonitor.");
    }

    @Override
    public void dnsParseSuccess(String resolver, long parseElapsed, long totalElapsed) {
        // The resolver and both elapsed times are ignored; success and failure differ only in the
        // logged method name.
        Logger.i("Call dnsParseSuccess method of DefaultAccountMonitor.");
    }

    @Override
    public void dnsParseFailed(String resolver, long parseElapsed, long totalElapsed) {
        Logger.i("Call dnsParseFailed method of DefaultAccountMonitor.");
    }

    @Override
    public void receiveResponse(String url, String logId, EPResult<String> result) {
        // The result is not inspected, so error and success responses produce the same log line.
        Logger.i("Call receiveResponse method of DefaultAccountMonitor.");
    }

    /**
     * Login hooks receive the same loginType, method and loginId values at start and finish.
     */
    @Override
    public void startLogin(Activity activity, int loginType, String method, String loginId) {
        // Neither the activity nor the login identifiers are touched, so this hook is harmless
        // even with a finishing activity.
        Logger.i("Call startLogin method of DefaultAccountMonitor.");
    }

    @Override
    public void loginFinish(Activity activity, int loginType, String method, String loginId, EPResult<EPUser> result) {
        Logger.i("Call loginFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void socialAuthStart(String method, int socialType, String loginId, String operateId) {
        Logger.i("Call socialAuthStart method of DefaultAccountMonitor.");
    }

    @Override
    public void socialAuthFinish(String method, int socialType, String loginId, String operateId, EPResult<SocialUser> result) {
        // The social result is not read; a failed authorization logs exactly like a successful
        // one.
        Logger.i("Call socialAuthFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void logoutSuccess(Activity activity) {
        Logger.i("Call logoutSuccess method of DefaultAccountMonitor.");
    }

    @Override
    public void startOperate(String operate, String operateId) {
        Logger.i("Call startOperate method of DefaultAccountMonitor.");
    }

    @Override
    public void operateFinish(String operate, int bindType, String operateId, EPResult<EPUser> result) {
        // The bind type and result are ignored here.
        Logger.i("Call operateFinish method of DefaultAccountMonitor.");
    }

    /**
     * Delete and recover hooks: the start hooks get only the user id and the finish hooks get
     * only the result.
     */
    @Override
    public void startDelete(String userId) {
        Logger.i("Call startDelete method of DefaultAccountMonitor.");
    }

    @Override
    public void deleteFinish(EPResult<EPUser> result) {
        // Delete and recover results are not examined.
        Logger.i("Call deleteFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void startRecover(String userId) {
        Logger.i("Call startRecover method of DefaultAccountMonitor.");
    }

    @Override
    public void recoverFinish(EPResult<EPUser> result) {
        Logger.i("Call recoverFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void enterGame(EPPlayer player) {
        // The player object is not read by either player hook.
        Logger.i("Call enterGame method of DefaultAccountMonitor.");
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        Logger.i("Call updatePlayerInfo method of DefaultAccountMonitor.");
    }
}
