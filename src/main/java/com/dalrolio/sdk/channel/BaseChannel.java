/*
 * Base class for channels that handle both social login and payment. It leaves app creation,
 * channel init, account switching, the user center and exit abstract, and gives empty defaults for
 * the other social callbacks.
 */
package com.dalrolio.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.payment.IPayChannel;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialConfig;

public abstract class BaseChannel<T extends SocialConfig> implements BaseSocial<T> , IPayChannel {

    public abstract void onAppCreate(Application application);

    public abstract void initChannel(Activity activity, IChannelMonitor channelMonitor, EPCallback<?> callback);

    public abstract void switchAccount(Activity activity, SocialAuthListener socialAuthListener);

    public abstract void userCenter(Activity activity);

    public abstract void exit(Activity activity, EPCallback<Object> callback);

    @Override
    public void init(Activity activity, T config) {

    }

    @Override
    public boolean isConnected(Activity activity) {
        // Subclasses that don't override this report connected for any activity, with no check
        // made.
        return true;
    }

    @Override
    public void enterGame() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
