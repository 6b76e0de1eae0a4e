package com.dalrolio.sdk.account;

import android.app.Activity;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;

import java.util.Map;

/**
 * Every hook only logs its own name at info level. No parameter is read, so null or empty
 * arguments never cause an error here.
 */
public class DefaultAccountMonitor implements IAccountMonitor {
    /**
     * Network hooks. The DNS pair below receives the start and end times of a lookup.
     */
    @Override
    public void startRequest(String url, String requestMethod, Map<String, Object> params) {
        Logger.i("Call startRequest method of DefaultAccountMonitor.");
    }

    @Override
    public void dnsParseSuccess(String domain, long startTime, long endTime) {
        Logger.i("Call dnsParseSuccess method of DefaultAccountMonitor.");
    }

    @Override
    public void dnsParseFailed(String domain, long startTime, long endTime) {
        Logger.i("Call dnsParseFailed method of DefaultAccountMonitor.");
    }

    @Override
    public void receiveResponse(String url, String requestMethod, EPResult<String> result) {
        Logger.i("Call receiveResponse method of DefaultAccountMonitor.");
    }

    /**
     * Login hooks receive the same loginType, extra and gameServer values at start and finish.
     */
    @Override
    public void startLogin(Activity activity, int loginType, String extra, String gameServer) {
        Logger.i("Call startLogin method of DefaultAccountMonitor.");
    }

    @Override
    public void loginFinish(Activity activity, int loginType, String extra, String gameServer, EPResult<EPUser> result) {
        Logger.i("Call loginFinish method of DefaultAccountMonitor.");
    }

    /**
     * Social auth hooks receive a SocialUser result rather than an EPUser.
     */
    @Override
    public void socialAuthStart(String socialName, int socialType, String extra, String gameServer) {
        Logger.i("Call socialAuthStart method of DefaultAccountMonitor.");
    }

    @Override
    public void socialAuthFinish(String socialName, int socialType, String extra, String gameServer, EPResult<SocialUser> result) {
        Logger.i("Call socialAuthFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void logoutSuccess(Activity activity) {
        Logger.i("Call logoutSuccess method of DefaultAccountMonitor.");
    }

    @Override
    public void startOperate(String url, String extra) {
        Logger.i("Call startOperate method of DefaultAccountMonitor.");
    }

    @Override
    public void operateFinish(String url, int bindType, String extra, EPResult<EPUser> result) {
        Logger.i("Call operateFinish method of DefaultAccountMonitor.");
    }

    /**
     * Delete and recover hooks: the start hooks get only the game server and the finish hooks get
     * only the result.
     */
    @Override
    public void startDelete(String gameServer) {
        Logger.i("Call startDelete method of DefaultAccountMonitor.");
    }

    @Override
    public void deleteFinish(EPResult<EPUser> result) {
        Logger.i("Call deleteFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void startRecover(String gameServer) {
        Logger.i("Call startRecover method of DefaultAccountMonitor.");
    }

    @Override
    public void recoverFinish(EPResult<EPUser> result) {
        Logger.i("Call recoverFinish method of DefaultAccountMonitor.");
    }

    @Override
    public void enterGame(EPPlayer player) {
        Logger.i("Call enterGame method of DefaultAccountMonitor.");
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        Logger.i("Call updatePlayerInfo method of DefaultAccountMonitor.");
    }
}
