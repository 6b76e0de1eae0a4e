/*
 * Hooks the pay flow calls at each step. Most steps come as a Start and a Finish, and each Finish
 * carries a result code and message, so a monitor can log and time every step. Store purchases
 * report through the purchase, verify, consume and acknowledge hooks. Orders finished outside the
 * running flow report repairOrderRequest and end in repairedFinish instead of paymentFinish.
 */
package com.dalrolio.sdk.payment;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.base.IMonitor;

/**
 * 支付监控：支付流程各步骤的开始与结束
 */
public interface IPayMonitor extends IMonitor {

    void initStoreFailed(int code, String message);

    void getProductDetailsFinish(int code, String message);

    void paymentStart(EPUser user, EPPlayer player, EPPayParams params);

    /**
     * A default, so monitors that do not follow the pay result (the channel monitor) need not
     * implement it.
     */
    default void paymentFinish(int code, String message, EPOrder order) {
    }

    /**
     * Counterpart of paymentFinish for an order finished by the repair rather than by the running
     * flow.
     */
    void repairedFinish(int code, String message, EPOrder order);

    void queryProductStart(String productId);

    void queryProductFinish(int code, String message, String productId);

    void createOrderStart(String userId, String playerId, String productId, String payload);

    void createOrderFinish(int code, String message, EPOrder order);

    void insertLocalDbFinish(int code, String message, EPOrder order);

    void purchaseStart(EPOrder order);

    void purchaseFinish(int code, String message, EPOrder order);

    /**
     * Gets the number of rows the local update changed. The count is 0 when no stored order
     * matched or the update failed.
     */
    void updateLocalDbFinish(int count);

    void verifyReceiptStart(EPOrder order);

    void verifyReceiptFinish(int code, String message, EPOrder order);

    void acknowledgePurchaseFinish(int code, String message, EPOrder order);

    void consumePurchaseFinish(int code, String message, EPOrder order);

    void repairOrderRequest(EPOrder order);

    void queryPurchasesStart(String productType);

    void queryPurchasesFinish(int code, String message, String productType, int count);
}
