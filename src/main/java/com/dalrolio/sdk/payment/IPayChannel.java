/*
 * Contract for one payment channel. Init it with config, monitor and listener, then call enterGame
 * and pay, and forward activity results and destruction to it.
 */
package com.dalrolio.sdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.base.IBaseVersion;

/**
 * 支付渠道
 */
public interface IPayChannel extends IBaseVersion {

    void init(Activity activity, PayConfig config, IPayMonitor monitor, PayListener listener);

    void enterGame();

    void pay(Activity activity, EPUser user, EPPayParams params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);

    int getPayChannelId();
}
