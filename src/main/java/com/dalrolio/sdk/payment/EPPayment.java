/*
 * Forwards every payment call to the one IGlobalPayChannel chosen in init. init must run first:
 * the other methods read mPayChannel, which is null before it. Activity results and destroy reach
 * the channel after the base class has handled them. onDestroy unregisters the object, so later
 * lifecycle events no longer reach the channel.
 */
package com.dalrolio.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.payment.common.EPPaymentApi;

import java.util.List;

/**
 * 支付入口：选择支付渠道并转交 EPPlatform 的支付调用。Registers itself for activity lifecycle
 * events in init, hands results and destroy to the channel and unregisters in onDestroy.
 */
public class EPPayment extends ActivityLifecycleAdapter {

    /**
     * Set only by init, and never null afterwards because getPayChannel never returns null.
     */
    private IGlobalPayChannel mPayChannel;

    public void init(Activity activity, PayConfig config, IPayMonitor monitor, PayListener listener) {
        BaseAppLifecycle.addActivityLifecycle(this);
        // Google Play sells the products; without its plugin DefaultPayChannel only logs.
        mPayChannel = EPPayChannel.getPayChannel(EPType.TYPE_PAYMENT_GOOGLE_PLAY);
        // Ping server. A set server URL replaces the payment hosts, so there is nothing to race.
        if (TextUtils.isEmpty(EPConfig.serverUrl)) {
            // Started before the channel's own init.
            EPPaymentApi.ping(activity);
        }
        // Channel init comes after the lifecycle registration, so results of activities it starts
        // can already be forwarded.
        mPayChannel.init(activity, config, monitor, listener);
    }

    public void enterGame() {
        mPayChannel.enterGame();
    }

    public void localizedProducts(List<String> consumableIds, List<String> autoRenewableIds) {
        mPayChannel.localizedProducts(consumableIds, autoRenewableIds);
    }

    public void getProductDetails(EPCallback<List<EPProduct>> callback) {
        mPayChannel.getProductDetails(callback);
    }

    public void pay(Activity activity, EPUser user, EPPayParams params) {
        mPayChannel.pay(activity, user, params);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Every result is passed on with no request code filter; the channel decides which results
        // it owns.
        mPayChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        mPayChannel.onDestroy(activity);
        // Unregistered last, after the channel has handled destroy; a later init registers again.
        BaseAppLifecycle.removeActivityLifecycle(this);
    }
}
