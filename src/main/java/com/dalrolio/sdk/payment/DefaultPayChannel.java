/*
 * Fallback payment channel in which every operation only writes one info log line. It opens no
 * billing connection, calls no listener or monitor, and never delivers a result to a callback. It
 * reports channel ID 0.
 */
package com.dalrolio.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.utils.Logger;

import java.util.List;

/**
 * 默认支付渠道
 */
public class DefaultPayChannel implements IGlobalPayChannel {


    @Override
    public void localizedProducts(List<String> consumableIds, List<String> autoRenewableIds) {
        Logger.i("Call localizedProducts method of DefaultPayChannel.");
    }

    /**
     * The callback is never invoked, so code waiting for a product list from this channel receives
     * nothing.
     */
    @Override
    public void getProductDetails(EPCallback<List<EPProduct>> callback) {
        Logger.i("Call getProductDetails method of DefaultPayChannel.");
    }

    @Override
    public void init(Activity activity, PayConfig config, IPayMonitor monitor, PayListener listener) {
        Logger.i("Call init method of DefaultPayChannel.");
    }

    @Override
    public void enterGame() {
        Logger.i("Call enterGame method of DefaultPayChannel.");
    }

    /**
     * No order is created and onPayFinish is never reached; the call only logs.
     */
    @Override
    public void pay(Activity activity, EPUser user, EPPayParams product) {
        Logger.i("Call pay method of DefaultPayChannel.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("Call onActivityResult method of DefaultPayChannel.");
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.i("Call dispose method of DefaultPayChannel.");
    }

    /**
     * Google Play reports EPType.TYPE_PAYMENT_GOOGLE_PLAY here instead, the same value its pay
     * stamps on the params.
     */
    @Override
    public int getPayChannelId() {
        return 0;
    }

    @Override
    public String getVersion() {
        return "";
    }
}
