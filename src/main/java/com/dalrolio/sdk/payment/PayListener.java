package com.dalrolio.sdk.payment;

import com.dalrolio.sdk.EPResult;

/**
 * 支付结果回调
 */
public interface PayListener {

    /**
     * Code 0 carries the finished EPOrder. A pay limit (12011) carries an EPLimit; other failures
     * carry no data.
     */
    void onPayFinish(EPResult<?> result);
}
