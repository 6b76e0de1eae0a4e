/*
 * Lazy singleton channel plugin built on BaseChannel. init stores the pay listener that pay later
 * answers through, so init must run before pay; without it pay only logs. Login and switch share
 * authNotSupported, which builds its message from EPConfig.channel and answers through the
 * listener passed in. Logout and the user center only log.
 */
package com.dalrolio.sdk.channel;

import android.app.Activity;
import android.app.Application;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.payment.EPPayParams;
import com.dalrolio.sdk.payment.IPayMonitor;
import com.dalrolio.sdk.payment.PayConfig;
import com.dalrolio.sdk.payment.PayListener;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialConfig;
import com.dalrolio.sdk.utils.Logger;

/**
 * Channel plugin (social type 3 and pay channel 3). It holds no channel SDK of its own: init
 * completes at once, exit is confirmed at once, and login, switch and pay answer that the
 * configured channel is not supported ({@link ECode#CHANNEL_NOT_SUPPORT}), so no caller waits
 * for an answer that never comes.
 */
public class EPChannelHelper extends BaseChannel<SocialConfig> {
    private static final String TAG = "EPChannelHelper";

    /**
     * Set only by init and replaced by each later init; stays null until then.
     */
    private PayListener mPayListener;

    /**
     * Holder idiom: the JVM creates the single instance on the first getInstance call.
     */
    private static final class EPChannelHolder {
        private static final EPChannelHelper INSTANCE = new EPChannelHelper();
    }

    private EPChannelHelper() {
    }

    public static EPChannelHelper getInstance() {
        return EPChannelHolder.INSTANCE;
    }

    @Override
    public void onAppCreate(Application application) {
        Logger.d(TAG, "Channel onAppCreate, channel=" + EPConfig.channel);
    }

    @Override
    public void initChannel(Activity activity, IChannelMonitor channelMonitor, EPCallback<?> callback) {
        Logger.d(TAG, "Channel init, channel=" + EPConfig.channel);
        // The account wrapper hands its completion here, so SDK init goes on only once this answers.
        if (callback != null) {
            // Answered synchronously on the caller's thread, before initChannel returns; the
            // monitor is not used.
            callback.onComplete(new EPResult<>(0, "Channel init success !"));
        }
    }

    @Override
    public void login(Activity activity, SocialAuthListener socialAuthListener) {
        authNotSupported("login", socialAuthListener);
    }

    @Override
    public void switchAccount(Activity activity, SocialAuthListener socialAuthListener) {
        authNotSupported("switch", socialAuthListener);
    }

    @Override
    public void userCenter(Activity activity) {
        // Only a warning is logged; nothing opens, and no callback exists to answer.
        Logger.w(TAG, "The channel '" + EPConfig.channel + "' has no user center.");
    }

    @Override
    public void logout(Activity activity) {
        // No channel session is kept, so there is nothing to sign out.
        Logger.d(TAG, "Channel logout, channel=" + EPConfig.channel);
    }

    @Override
    public void exit(Activity activity, EPCallback<Object> callback) {
        // Without a channel exit dialog the game's exit request is confirmed at once.
        if (callback != null) {
            callback.onComplete(new EPResult<>(0, "Channel exit !"));
        }
    }

    @Override
    public void init(Activity activity, PayConfig payConfig, IPayMonitor payMonitor, PayListener payListener) {
        // The config and monitor are ignored; only the listener is kept.
        mPayListener = payListener;
    }

    @Override
    public void pay(Activity activity, EPUser user, EPPayParams payParams) {
        // With channel abc the message reads Not support 'abc' channel pay !, and the same text
        // goes to the log and the listener.
        String message = "Not support '" + EPConfig.channel + "' channel pay !";
        Logger.w(TAG, message);
        // Before init the listener is null, so the failure is only logged and the game gets no pay
        // result.
        if (mPayListener != null) {
            mPayListener.onPayFinish(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, message));
        }
    }

    @Override
    public int getPayChannelId() {
        return EPType.TYPE_CHANNEL;
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    private void authNotSupported(String operate, SocialAuthListener listener) {
        // operate fills the gap: for channel abc a login reads Not support 'abc' channel login !.
        String message = "Not support '" + EPConfig.channel + "' channel " + operate + " !";
        Logger.w(TAG, message);
        // With a null listener the refusal is only logged.
        if (listener != null) {
            listener.onAuthFinish(new EPResult<>(ECode.CHANNEL_NOT_SUPPORT, message));
        }
    }
}
