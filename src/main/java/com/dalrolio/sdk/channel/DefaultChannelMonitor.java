/*
 * Monitor that records only the name of each account, network and payment callback. Each one logs
 * its own method name at error level under TAG and ignores every argument. queryPurchasesStart is
 * the one method that logs nothing. No state is kept between calls, so order of calls has no
 * effect here.
 */
package com.dalrolio.sdk.channel;

import android.app.Activity;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;

import java.util.Map;

public class DefaultChannelMonitor implements IChannelMonitor {
    /**
     * Every log line in this class uses this tag, so filtering on it shows the full callback
     * sequence.
     */
    private static final String TAG = "DefaultChannelMonitor";
    @Override
    public void startRequest(String api, String type, Map<String, Object> params) {
        Logger.e(TAG, "startRequest");
    }


    @Override
    public void dnsParseSuccess(String domain, long start, long end) {
        Logger.e(TAG, "dnsParseSuccess");
    }

    @Override
    public void dnsParseFailed(String domain, long start, long end) {
        Logger.e(TAG, "dnsParseFailed");
    }

    @Override
    public void receiveResponse(String api,String type,EPResult<String> result) {
        Logger.e(TAG, "receiveResponse");
    }

    @Override
    public void startLogin(Activity activity, int loginType, String appId, String from) {
        Logger.e(TAG, "startLogin");
    }

    @Override
    public void loginFinish(Activity activity, int loginType, String appId, String api, EPResult<EPUser> result) {
        Logger.e(TAG, "loginFinish");
    }

    @Override
    public void socialAuthStart(String api, int social, String appId, String from) {
        Logger.e(TAG, "socialAuthStart");
    }

    @Override
    public void socialAuthFinish(String api, int social, String appId, String from, EPResult<SocialUser> result) {
        Logger.e(TAG, "socialAuthFinish");
    }

    @Override
    public void logoutSuccess(Activity activity) {
        Logger.e(TAG, "logoutSuccess");
    }

    @Override
    public void startOperate(String operate, String params) {
        Logger.e(TAG, "startOperate");
    }

    @Override
    public void operateFinish(String operate, int bindType, String from, EPResult<EPUser> epResult) {
        Logger.e(TAG, "operateFinish");
    }

    @Override
    public void startDelete(String params) {
        Logger.e(TAG, "startDelete");
    }

    @Override
    public void deleteFinish(EPResult<EPUser> epResult) {
        Logger.e(TAG, "deleteFinish");
    }

    @Override
    public void startRecover(String params) {
        Logger.e(TAG, "startRecover");
    }

    @Override
    public void recoverFinish(EPResult<EPUser> epResult) {
        Logger.e(TAG, "recoverFinish");
    }

    @Override
    public void initStoreFailed(int code, String message) {
        Logger.e(TAG, "initStoreFailed");
    }

    @Override
    public void queryProductStart(String productId) {
        Logger.e(TAG, "queryProductStart");
    }

    @Override
    public void queryProductFinish(int code, String message, String productId) {
        Logger.e(TAG, "queryProductFinish");
    }

    @Override
    public void getProductDetailsFinish(int code, String message) {
        Logger.e(TAG, "getProductDetailsFinish");
    }

    @Override
    public void paymentStart(EPUser user, EPPlayer player, EPPayParams payParams) {
        Logger.e(TAG, "paymentStart");
    }

    @Override
    public void createOrderStart(String userId, String playerId, String productId, String payload) {
        Logger.e(TAG, "createOrderStart");
    }

    @Override
    public void createOrderFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "createOrderFinish");
    }

    @Override
    public void insertLocalDbFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "insertLocalDbFinish");
    }

    @Override
    public void purchaseStart(EPOrder epOrder) {
        Logger.e(TAG, "purchaseStart");
    }

    @Override
    public void purchaseFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "purchaseFinish");
    }

    @Override
    public void updateLocalDbFinish(int code) {
        Logger.e(TAG, "updateLocalDbFinish");
    }

    @Override
    public void verifyReceiptStart(EPOrder order) {
        Logger.e(TAG, "verifyReceiptStart");
    }

    @Override
    public void verifyReceiptFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "verifyReceiptFinish");
    }

    @Override
    public void consumePurchaseFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "consumePurchaseFinish");
    }

    @Override
    public void acknowledgePurchaseFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "acknowledgePurchaseFinish");
    }

    @Override
    public void  repairOrderRequest(EPOrder order) {
        Logger.e(TAG, "repairOrderRequest");
    }

    @Override
    public void  repairedFinish(int code, String msg, EPOrder order) {
        Logger.e(TAG, "repairedFinish");
    }

    @Override
    public void queryPurchasesStart(String productId) {

    }

    @Override
    public void queryPurchasesFinish(int code, String message, String productType,int count) {
        Logger.e(TAG, "queryPurchasesFinish");
    }

    @Override
    public void enterGame(EPPlayer player) {
        Logger.e(TAG, "enterGame");
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        Logger.e(TAG, "updatePlayerInfo");
    }
}
