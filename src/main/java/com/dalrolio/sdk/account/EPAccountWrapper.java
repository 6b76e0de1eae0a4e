/*
 * Sets up the account layer for an activity: it registers itself for app lifecycle callbacks,
 * loads the social login plugins keyed by type, and initializes each with a config built from
 * static EPConfig values. It then pings the server and finishes through the channel plugin when
 * one is loaded, or completes the callback itself. After init, it forwards activity results to
 * each loaded social, and it unregisters from the lifecycle on destroy. logout also works before
 * init, because it falls back to EPSocial's socials.
 */
package com.dalrolio.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.PassportConfig;
import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.channel.EPChannelHelper;
import com.dalrolio.sdk.channel.IChannelMonitor;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.facebook.EPFacebookHelper;
import com.dalrolio.sdk.facebook.inner.EPFacebookConfig;
import com.dalrolio.sdk.google.auth.EPGoogleConfig;
import com.dalrolio.sdk.play.games.EPPlayGamesConfig;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.EPSocial;
import com.dalrolio.sdk.social.SocialConfig;
import com.dalrolio.sdk.twitter.auth.EPTwitterConfig;

public class EPAccountWrapper extends ActivityLifecycleAdapter {

    /**
     * Keyed by social type; filled by init, or lazily by logout when init has not run.
     */
    private SparseArray<BaseSocial<? extends SocialConfig>> socials;

    public void init(Activity activity, IChannelMonitor monitor, final EPCallback<?> callback) {
        // Registering first lets onActivityResult and onDestroy reach this wrapper.
        BaseAppLifecycle.addActivityLifecycle(this);
        // Init Socials
        socials = EPSocial.loadSocialPlugins();
        for (int i = 0; i < socials.size(); i++) {
            int type = socials.keyAt(i);
            // Each plugin gets the config that getSocialConfig picks for its own key.
            socials.get(type).init(activity, getSocialConfig(type));
        }

        // Avatar size is applied only when the Facebook plugin was actually loaded.
        if (socials.indexOfKey(EPType.EPPlugin.EP_FACEBOOK.getType()) >= 0) {
            EPFacebookHelper.getInstance().setAvatarSize(EPConfig.avatarWidth, EPConfig.avatarHeight);
        }

        // Ping server
        EPAccountApi.ping(activity);

        // With a channel plugin, the callback is passed on to channel init, which decides when it
        // completes; otherwise it is completed here with code 0 right away.
        if (socials.indexOfKey(EPType.EPPlugin.EP_CHANNEL.getType()) >= 0) {
            EPChannelHelper.getInstance().initChannel(activity, monitor, callback);
        } else {
            callback.onComplete(new EPResult<>(0, "Socials init success !"));
        }
    }

    /**
     * The cast is unchecked, so the concrete config built for a type must be the one that type's
     * plugin init expects, or the mismatch surfaces at the caller. Types with no branch get a
     * plain SocialConfig.
     */
    @SuppressWarnings("unchecked")
    private <T extends SocialConfig> T getSocialConfig(int type) {
        Object config;
        if (EPType.TYPE_FACEBOOK == type) {
            config = new EPFacebookConfig(EPConfig.friendsEnable);
        } else if (EPType.TYPE_GOOGLE == type) {
            config = new EPGoogleConfig(EPConfig.googleWebClientId);
        } else if (EPType.TYPE_PLAY_GAMES == type) {
            config = new EPPlayGamesConfig(EPConfig.googleWebClientId);
        } else if (EPType.TYPE_TWITTER == type) {
            config = new EPTwitterConfig(EPConfig.twitterConsumerKey, EPConfig.twitterConsumerSecret);
        } else if (EPType.TYPE_PHONE == type) {
            // Phone
            PassportConfig passportConfig = new PassportConfig(EPPassportType.TYPE_ELEX_PHONE);
            // Phone and email set the same four flags and differ only in the passport type passed
            // to the constructor.
            passportConfig.hidePwdLogin = false;
            passportConfig.allowForeignPhone = true;
            passportConfig.canSwitchPassportType = false;
            passportConfig.showSetPasswordWindow = false;
            config = passportConfig;
        } else if (EPType.TYPE_EMAIL == type) {
            // Email
            PassportConfig passportConfig = new PassportConfig(EPPassportType.TYPE_ELEX_EMAIL);
            passportConfig.hidePwdLogin = false;
            passportConfig.allowForeignPhone = true;
            passportConfig.canSwitchPassportType = false;
            passportConfig.showSetPasswordWindow = false;
            config = passportConfig;
        } else {
            config = new SocialConfig();
        }

        return (T) config;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        for (int i = 0; i < socials.size(); i++) {
            int type = socials.keyAt(i);
            // Each key in socials is resolved through EPSocial's registry, so every loaded plugin
            // sees every result and must ignore request codes it did not start.
            EPSocial.getSocial(type).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logout(Activity activity) {
        if (socials == null) {
            socials = EPSocial.getSocials();
        }

        for (int i = 0; i < socials.size(); i++) {
            int type = socials.keyAt(i);
            socials.get(type).logout(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Unregistering stops further lifecycle calls into this wrapper after the activity is
        // destroyed.
        BaseAppLifecycle.removeActivityLifecycle(this);
    }
}
