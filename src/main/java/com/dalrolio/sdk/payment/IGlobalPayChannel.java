/*
 * A pay channel that can also load localized product prices, either pushed to the listener or
 * answered through a callback.
 */
package com.dalrolio.sdk.payment;

import com.dalrolio.sdk.EPCallback;

import java.util.List;

/**
 * 海外支付渠道：另外提供商品本地化价格
 */
public interface IGlobalPayChannel extends IPayChannel {

    /**
     * The result goes to GlobalPayListener.onLocalizedProducts. Both lists null loads every
     * product of the payment console.
     */
    void localizedProducts(List<String> consumableIds, List<String> autoRenewableIds);

    /**
     * Answers through the given callback, not through the listener.
     */
    void getProductDetails(EPCallback<List<EPProduct>> callback);
}
