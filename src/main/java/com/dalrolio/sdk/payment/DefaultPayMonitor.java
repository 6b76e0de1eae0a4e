/*
 * Monitor that receives each payment lifecycle event, ignores every argument and writes one info
 * log line. EPGooglePlayHelper.init installs it whenever a null monitor is passed, so each
 * mMonitor call there lands here by default. In EPGooglePlayHelper.pay and startPayment the events
 * arrive in this order: paymentStart, queryProductStart, queryProductFinish, createOrderStart,
 * createOrderFinish, insertLocalDbFinish. A failure ends the chain early, either at the matching
 * Finish event or at paymentFinish.
 */
package com.dalrolio.sdk.payment;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.utils.Logger;

/**
 * 支付监控、日志、统计
 */
public class DefaultPayMonitor implements IPayMonitor {


    /**
     * Reached from EPGooglePlayHelper.init when the billing connection fails, with code
     * ECode.PAYMENT_INIT_FAILED and a message carrying the billing code and text.
     */
    @Override
    public void initStoreFailed(int code, String message) {
        Logger.i("Call initStoreFailed method of DefaultPayMonitor.");
    }

    /**
     * Receives code 0 from the cache and mixed paths of localizedProducts, the remote result's
     * code when nothing was found, and ECode.PAYMENT_INIT_FAILED when billing is not ready.
     */
    @Override
    public void getProductDetailsFinish(int code, String message) {
        Logger.i("Call getProductDetailsFinish method of DefaultPayMonitor.");
    }

    @Override
    public void enterGame(EPPlayer player) {
        Logger.i("Call enterGame method of DefaultPayMonitor.");
    }

    @Override
    public void updatePlayerInfo(EPPlayer player) {
        Logger.i("Call updatePlayerInfo method of DefaultPayMonitor.");
    }

    /**
     * The player argument is whatever EPUserManager.getPlayer() returns at pay time, so it may be
     * null; a null player is what later sends pay down its NOT_ENTER_GAME branch.
     */
    @Override
    public void paymentStart(EPUser user, EPPlayer player, EPPayParams params) {
        Logger.i("Call paymentStart method of DefaultPayMonitor.");
    }

    /**
     * EPGooglePlayHelper sends NOT_ENTER_GAME and PAYMENT_INIT_FAILED here, with an order that
     * holds only userId and productId.
     */
    @Override
    public void paymentFinish(int code, String message, EPOrder order) {
        Logger.i("Call paymentFinish method of DefaultPayMonitor.");
    }

    @Override
    public void repairedFinish(int code, String message, EPOrder order) {
        Logger.i("Call repairedFinish method of DefaultPayMonitor.");
    }

    @Override
    public void queryProductStart(String productId) {
        Logger.i("Call queryProductStart method of DefaultPayMonitor.");
    }

    @Override
    public void queryProductFinish(int code, String message, String productId) {
        Logger.i("Call queryProductFinish method of DefaultPayMonitor.");
    }

    @Override
    public void createOrderStart(String userId, String playerId, String productId, String payload) {
        Logger.i("Call createOrderStart method of DefaultPayMonitor.");
    }

    /**
     * When the server fails to create the order, the order argument is null.
     */
    @Override
    public void createOrderFinish(int code, String message, EPOrder order) {
        Logger.i("Call createOrderFinish method of DefaultPayMonitor.");
    }

    @Override
    public void insertLocalDbFinish(int code, String message, EPOrder order) {
        Logger.i("Call insertLocalDbFinish method of DefaultPayMonitor.");
    }

    @Override
    public void purchaseStart(EPOrder order) {
        Logger.i("Call purchaseStart method of DefaultPayMonitor.");
    }

    @Override
    public void purchaseFinish(int code, String message, EPOrder order) {
        Logger.i("Call purchaseFinish method of DefaultPayMonitor.");
    }

    @Override
    public void updateLocalDbFinish(int count) {
        Logger.i("Call updateLocalDbFinish method of DefaultPayMonitor.");
    }

    @Override
    public void verifyReceiptStart(EPOrder order) {
        Logger.i("Call verifyReceiptStart method of DefaultPayMonitor.");
    }

    @Override
    public void verifyReceiptFinish(int code, String message, EPOrder order) {
        Logger.i("Call verifyReceiptFinish method of DefaultPayMonitor.");
    }

    @Override
    public void acknowledgePurchaseFinish(int code, String message, EPOrder order) {
        Logger.i("Call acknowledgePurchaseFinish method of DefaultPayMonitor.");
    }

    @Override
    public void consumePurchaseFinish(int code, String message, EPOrder order) {
        Logger.i("Call consumePurchaseFinish method of DefaultPayMonitor.");
    }

    @Override
    public void repairOrderRequest(EPOrder order) {
        Logger.i("Call repairOrderRequest method of DefaultPayMonitor.");
    }

    @Override
    public void queryPurchasesStart(String productType) {
        Logger.i("Call queryPurchasesStart method of DefaultPayMonitor.");
    }

    @Override
    public void queryPurchasesFinish(int code, String message, String productType, int count) {
        Logger.i("Call queryPurchasesFinish method of DefaultPayMonitor.");
    }


}
