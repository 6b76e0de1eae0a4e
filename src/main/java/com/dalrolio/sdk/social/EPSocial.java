/*
 * Keeps a process-wide registry of social login channels, keyed by integer type id and filled from
 * the plugins the build supports. loadSocialPlugins populates the shared SparseArray. getSocial,
 * isContain and getSocials read it without loading, so they see an empty registry until
 * loadSocialPlugins or getVersions has run. getSocial substitutes a DefaultSocial for a missing
 * id, and getVersions maps each registered type name to its channel's version.
 */
package com.dalrolio.sdk.social;

import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.channel.EPChannelHelper;
import com.dalrolio.sdk.email.EPEmailHelper;
import com.dalrolio.sdk.facebook.EPFacebookHelper;
import com.dalrolio.sdk.google.EPGoogleHelper;
import com.dalrolio.sdk.phone.EPPhoneHelper;
import com.dalrolio.sdk.play.games.EPPlayGamesHelper;
import com.dalrolio.sdk.twitter.EPTwitterHelper;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;
import com.dalrolio.sdk.vk.EPVKHelper;

import java.util.HashMap;
import java.util.Map;

public class EPSocial {
    /**
     * Shared mutable registry that loadSocialPlugins and getSocials return directly, so every
     * caller sees and can alter the same instance.
     */
    private static final SparseArray<BaseSocial<? extends SocialConfig>> socials = new SparseArray<>();

    /**
     * 初始化Social
     */
    public static SparseArray<BaseSocial<? extends SocialConfig>> loadSocialPlugins() {
        // A non-empty registry means loading already happened, so it is returned unchanged. If no
        // plugin is supported the registry stays empty, and each later call rechecks all eight
        // plugins.
        if (socials.size() > 0)
            return socials;

        // Keys are the social type ids
        if (Utils.isSupported(EPType.EPPlugin.EP_FACEBOOK)) {
            socials.put(EPType.TYPE_FACEBOOK, EPFacebookHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_GOOGLE)) {
            socials.put(EPType.TYPE_GOOGLE, EPGoogleHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_PLAY_GAMES)) {
            socials.put(EPType.TYPE_PLAY_GAMES, EPPlayGamesHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_TWITTER)) {
            socials.put(EPType.TYPE_TWITTER, EPTwitterHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_VK)) {
            socials.put(EPType.TYPE_VK, EPVKHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_PHONE)) {
            socials.put(EPType.TYPE_PHONE, EPPhoneHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_EMAIL)) {
            socials.put(EPType.TYPE_EMAIL, EPEmailHelper.getInstance());
        }
        if (Utils.isSupported(EPType.EPPlugin.EP_CHANNEL)) {
            socials.put(EPType.TYPE_CHANNEL, EPChannelHelper.getInstance());
        }
        return socials;
    }

    public static SparseArray<BaseSocial<? extends SocialConfig>> getSocials() {
        return socials;
    }
    public static BaseSocial<? extends SocialConfig> getSocial(int id) {
        BaseSocial<? extends SocialConfig> social = socials.get(id);
        // An unknown id gets a new DefaultSocial on each call instead of null, so callers can call
        // methods without a null check; use isContain to tell real channels apart.
        if (social == null) {
            Logger.w("Not support this social type, type=" + EPType.getTypeName(id));
            social = new DefaultSocial();
        }
        return social;
    }

    public static boolean isContain(int id) {
        BaseSocial<? extends SocialConfig> social = socials.get(id);
        return social != null;
    }

    public static Map<String, Object> getVersions() {
        Map<String, Object> versions = new HashMap<>();
        // Loads on demand so that versions are reported even if loadSocialPlugins was never
        // called.
        if(socials.size() == 0) {
            loadSocialPlugins();
        }
        for(int i = 0; i < socials.size(); i++) {
            int id = socials.keyAt(i);
            // The id comes from the registry itself, so getSocial never falls back to
            // DefaultSocial here. For example, a registry holding only the Google id yields a
            // one-entry map keyed by that type's name.
            versions.put(EPType.getTypeName(id), getSocial(id).getVersion());
        }
        return versions;
    }
}
