/*
 * Fallback channel for both account and payment. Every method only logs a warning naming the call.
 * No callback, listener or monitor passed in is invoked, so a caller waiting on one gets no result
 * from this class.
 */
package com.dalrolio.sdk.channel;

import android.app.Activity;
import android.app.Application;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.payment.IPayMonitor;
import com.dalrolio.sdk.payment.PayConfig;
import com.dalrolio.sdk.payment.PayListener;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialConfig;
import com.dalrolio.sdk.utils.Logger;

public class DefaultChannel extends BaseChannel<SocialConfig> {
    @Override
    public void onAppCreate(Application application) {
        Logger.w("Call channel account onAppCreate method of DefaultChannel.");
    }

    @Override
    public void initChannel(Activity activity, IChannelMonitor channelMonitor, EPCallback<?> callback) {
        Logger.w("Call channel account init method of DefaultChannel.");
    }

    @Override
    public void login(Activity activity, SocialAuthListener socialAuthListener) {
        Logger.w("Call login method of DefaultChannel.");
    }

    @Override
    public void userCenter(Activity activity) {
        Logger.w("Call userCenter method of DefaultChannel.");
    }

    @Override
    public void switchAccount(Activity activity, SocialAuthListener socialAuthListener) {
        Logger.w("Call switchAccount method of DefaultChannel.");
    }

    @Override
    public void logout(Activity activity) {
        Logger.w("Call logout method of DefaultChannel.");
    }

    @Override
    public void exit(Activity activity, EPCallback<Object> callback) {
        Logger.w("Call exit method of DefaultChannel.");
    }

    @Override
    public void init(Activity activity, PayConfig payConfig, IPayMonitor channelMonitor, PayListener payListener) {
        Logger.w("Call channel payment init method of DefaultChannel.");
    }

    @Override
    public void pay(Activity activity, EPUser epUser, EPPayParams epPayParams) {
        Logger.w("Call pay method of DefaultChannel.");
    }

    @Override
    public int getPayChannelId() {
        // The pay channel id is EPType.TYPE_CHANNEL, which tells this channel apart from other pay
        // channels by id.
        return EPType.TYPE_CHANNEL;
    }

    @Override
    public String getVersion() {
        // An empty string is returned for the version, not null.
        return "";
    }
}
