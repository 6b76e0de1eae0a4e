/*
 * Implements every IChannelMonitor hook. Request, DNS, auth and most payment-step hooks only write
 * a debug line, logging a subset of their arguments. The login, logout, delete, enter-game,
 * player-update, payment-start, payment-finish and repair hooks also call the matching static
 * Analyze method. The finish hooks forward only when the code is 0 and their data object is
 * present. Result objects are dereferenced without null checks, so callers must always pass a
 * result.
 */
package com.dalrolio.sdk.analyze;

import android.app.Activity;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.channel.IChannelMonitor;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The monitor EPPlatform hands to the account and payment parts. Every hook is logged; a
 * successful login, logout, account deletion, game entry, player update, payment start and
 * finished purchase is also reported through Analyze to the event, push and customer service
 * channels.
 */
public class PlatformMonitor implements IChannelMonitor {
    private static final String TAG = "PlatformMonitor";

    //---------------------------------------------------------------------
    //------------------ account ------------------
    //---------------------------------------------------------------------

    @Override
    public void startLogin(Activity activity, int loginType, String extra, String gameServer) {
        // Only loginType and extra are logged; gameServer is ignored here and in the other login
        // hooks.
        Logger.d(TAG, "startLogin, loginType=" + loginType + ", extra=" + extra);
    }

    /**
     * Every login path (guest, token, local, social ...) ends here; only code 0 is traced.
     */
    @Override
    public void loginFinish(Activity activity, int loginType, String extra, String gameServer, EPResult<EPUser> result) {
        // result.getCode() is read directly, so a null result would throw here before anything is
        // traced.
        Logger.d(TAG, "loginFinish, loginType=" + loginType + ", extra=" + extra + ", code=" + result.getCode());
        // A success that arrives without a user is logged but not traced, since the trace needs
        // the EPUser.
        if (result.getCode() == 0 && result.getData() != null) {
            Analyze.traceLogin(activity, result.getData());
        }
    }

    @Override
    public void socialAuthStart(String socialName, int socialType, String extra, String gameServer) {
        Logger.d(TAG, "socialAuthStart, socialName=" + socialName + ", socialType=" + socialType);
    }

    @Override
    public void socialAuthFinish(String socialName, int socialType, String extra, String gameServer, EPResult<SocialUser> result) {
        // Auth results are only logged; the login that follows is traced through loginFinish.
        Logger.d(TAG, "socialAuthFinish, socialName=" + socialName + ", socialType=" + socialType + ", code=" + result.getCode());
    }

    @Override
    public void logoutSuccess(Activity activity) {
        Logger.d(TAG, "logoutSuccess");
        // The hook carries no result, so every call is traced.
        Analyze.traceLogout(activity);
    }

    @Override
    public void startOperate(String operate, String extra) {
        Logger.d(TAG, "startOperate, operate=" + operate);
    }

    @Override
    public void operateFinish(String operate, int bindType, String extra, EPResult<EPUser> result) {
        // Reset, bind and unbind results are logged only; no event leaves through Analyze.
        Logger.d(TAG, "operateFinish, operate=" + operate + ", bindType=" + bindType + ", code=" + result.getCode());
    }

    @Override
    public void startRequest(String url, String method, Map<String, Object> headers) {
        // Headers are accepted but never logged; only url and method appear.
        Logger.d(TAG, "startRequest, url=" + url + ", method=" + method);
    }

    @Override
    public void receiveResponse(String url, String method, EPResult<String> response) {
        // Only the response code is logged, never the body in the result's data.
        Logger.d(TAG, "receiveResponse, url=" + url + ", method=" + method + ", code=" + response.getCode());
    }

    @Override
    public void dnsParseSuccess(String ip, long parseIpElapsed, long lastUpdateElapsed) {
        // Both elapsed times are dropped; only the ip is logged.
        Logger.d(TAG, "dnsParseSuccess, ip=" + ip);
    }

    @Override
    public void dnsParseFailed(String ip, long parseIpElapsed, long lastUpdateElapsed) {
        Logger.d(TAG, "dnsParseFailed, ip=" + ip);
    }

    @Override
    public void startDelete(String params) {
        // The params string is logged whole, as passed.
        Logger.d(TAG, "startDelete, params=" + params);
    }

    /**
     * The hook has no context, so the application context of EPAppData is used.
     */
    @Override
    public void deleteFinish(EPResult<EPUser> result) {
        Logger.d(TAG, "deleteFinish, code=" + result.getCode());
        // Only success is traced, and the user in the result is not used.
        if (result.getCode() == 0) {
            Analyze.traceDeleteAccount(EPAppData.getAppContext());
        }
    }

    @Override
    public void startRecover(String params) {
        Logger.d(TAG, "startRecover, params=" + params);
    }

    @Override
    public void recoverFinish(EPResult<EPUser> result) {
        // Recover results are logged only, whatever the code.
        Logger.d(TAG, "recoverFinish, code=" + result.getCode());
    }

    //---------------------------------------------------------------------
    //------------------ game ------------------
    //---------------------------------------------------------------------

    @Override
    public void enterGame(EPPlayer player) {
        Logger.d(TAG, "enterGame, player=" + player);
        // player is passed on without a null check; the log line above prints null safely through
        // string concatenation.
        Analyze.traceEnterGame(player);
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        Logger.d(TAG, "updatePlayerInfo, player=" + player);
        // Same path as enterGame: log, then forward the snapshot unchanged.
        Analyze.updatePlayerInfo(player);
    }

    //---------------------------------------------------------------------
    //------------------ payment ------------------
    //---------------------------------------------------------------------

    @Override
    public void initStoreFailed(int code, String message) {
        // Store and product-detail failures are logged only and never traced.
        Logger.d(TAG, "initStoreFailed, code=" + code + ", message=" + message);
    }

    @Override
    public void getProductDetailsFinish(int code, String message) {
        Logger.d(TAG, "getProductDetailsFinish, code=" + code + ", message=" + message);
    }

    /**
     * Called on every pay attempt, before the login check, so the user and player may be null.
     */
    @Override
    public void paymentStart(EPUser user, EPPlayer player, EPPayParams params) {
        // params must not be null: it is logged here and read field by field below.
        Logger.d(TAG, "paymentStart, params=" + params);
        // A fresh map per call, so nothing from an earlier attempt leaks into this one.
        Map<String, Object> info = new HashMap<>();
        if (user != null) {
            // String.valueOf turns the id into text whatever type getUserId returns.
            info.put("userId", String.valueOf(user.getUserId()));
        }
        if (player != null) {
            // Player keys are present only when a player exists; the product keys below are always
            // present, even when their values are null, which HashMap accepts.
            info.put("playerId", player.getPlayerId());
            info.put("serverId", player.getServerId());
        }
        info.put("productId", params.getProductId());
        info.put("productType", params.getProductType());
        info.put("productName", params.getProductName());
        info.put("amount", params.getAmount());
        info.put("currency", params.getCurrency());
        info.put("quantity", params.getQuantity());
        // Traced on every attempt, so a failed or cancelled purchase still counts as a start.
        Analyze.tracePaymentStart(info);
    }

    /**
     * The end of a pay attempt; code 0 is a verified purchase and is traced.
     */
    @Override
    public void paymentFinish(int code, String message, EPOrder order) {
        Logger.d(TAG, "paymentFinish, code=" + code + ", message=" + message);
        // A success without an order is logged but not traced, since tracePurchased needs the
        // order.
        if (code == 0 && order != null) {
            Analyze.tracePurchased(order);
        }
    }

    /**
     * An unfinished purchase completed at enterGame; code 0 is traced like paymentFinish.
     */
    @Override
    public void repairedFinish(int code, String message, EPOrder order) {
        Logger.d(TAG, "repairedFinish, code=" + code + ", message=" + message);
        // Same rule as paymentFinish, so a repaired purchase is traced as the same purchase event
        // as a direct one.
        if (code == 0 && order != null) {
            Analyze.tracePurchased(order);
        }
    }

    @Override
    public void queryProductStart(String productId) {
        Logger.d(TAG, "queryProductStart, productId=" + productId);
    }

    @Override
    public void queryProductFinish(int code, String message, String productId) {
        // The message argument is not logged here, only code and productId.
        Logger.d(TAG, "queryProductFinish, code=" + code + ", productId=" + productId);
    }

    @Override
    public void createOrderStart(String userId, String playerId, String productId, String payload) {
        // userId, playerId and payload are not logged; only the product id appears.
        Logger.d(TAG, "createOrderStart, productId=" + productId);
    }

    @Override
    public void createOrderFinish(int code, String message, EPOrder order) {
        Logger.d(TAG, "createOrderFinish, code=" + code + ", message=" + message);
    }

    @Override
    public void insertLocalDbFinish(int code, String message, EPOrder order) {
        // Only the code is logged; message and order are dropped.
        Logger.d(TAG, "insertLocalDbFinish, code=" + code);
    }

    @Override
    public void purchaseStart(EPOrder order) {
        Logger.d(TAG, "purchaseStart");
    }

    @Override
    public void purchaseFinish(int code, String message, EPOrder order) {
        // Logs the store's own answer; the traced purchase comes later through paymentFinish.
        Logger.d(TAG, "purchaseFinish, code=" + code + ", message=" + message);
    }

    @Override
    public void updateLocalDbFinish(int count) {
        // count is whatever the caller reports; it is logged as given.
        Logger.d(TAG, "updateLocalDbFinish, count=" + count);
    }

    @Override
    public void verifyReceiptStart(EPOrder order) {
        Logger.d(TAG, "verifyReceiptStart");
    }

    @Override
    public void verifyReceiptFinish(int code, String message, EPOrder order) {
        // Logged only; paymentFinish decides what is traced.
        Logger.d(TAG, "verifyReceiptFinish, code=" + code + ", message=" + message);
    }

    @Override
    public void acknowledgePurchaseFinish(int code, String message, EPOrder order) {
        Logger.d(TAG, "acknowledgePurchaseFinish, code=" + code);
    }

    @Override
    public void consumePurchaseFinish(int code, String message, EPOrder order) {
        Logger.d(TAG, "consumePurchaseFinish, code=" + code);
    }

    @Override
    public void repairOrderRequest(EPOrder order) {
        Logger.d(TAG, "repairOrderRequest");
    }

    @Override
    public void queryPurchasesStart(String productType) {
        Logger.d(TAG, "queryPurchasesStart, productType=" + productType);
    }

    @Override
    public void queryPurchasesFinish(int code, String message, String productType, int count) {
        // The productType argument is dropped; only code and count are logged.
        Logger.d(TAG, "queryPurchasesFinish, code=" + code + ", count=" + count);
    }
}
