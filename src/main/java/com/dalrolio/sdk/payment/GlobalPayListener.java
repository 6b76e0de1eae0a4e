/*
 * Adds a callback for localized product prices to the pay result listener.
 */
package com.dalrolio.sdk.payment;

import com.dalrolio.sdk.EPResult;

import java.util.List;

/**
 * 海外支付回调：另外接收商品本地化价格
 */
public interface GlobalPayListener extends PayListener {

    void onLocalizedProducts(EPResult<List<EPProduct>> result);
}
