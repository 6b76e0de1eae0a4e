/*
 * Tells whether the YouTube app is installed by looking up its package name, and opens a channel
 * with a view intent for the channel's web URL. Every caller shares one instance.
 */
package com.dalrolio.sdk.community.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrolio.sdk.community.ICommunity;
import com.dalrolio.sdk.utils.Utils;

/**
 * Singleton YouTube community entry. Get it through getInstance; the holder class creates the
 * single instance on first use.
 */
public class EPYouTubeHelper implements ICommunity {

    /**
     * Always returns the same instance. The first call makes the JVM initialize the holder class.
     */
    public static EPYouTubeHelper getInstance() {
        return EPYouTubeHolder.INSTANCE;
    }

    @Override
    public boolean isInstalled(Context context) {
        // Looks up the package that getPackageName returns, so changing that constant also changes
        // this check.
        return Utils.checkAppInstalled(context, getPackageName());
    }

    @Override
    public void openCommunity(Activity activity, String channel) {
        try {
            // The channel id is appended unescaped to the channel URL. Any failure, such as no app
            // handling ACTION_VIEW, is only printed, so the caller gets no error.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channel));
            // The system picks any app that handles the URL, so a browser may open it when the
            // YouTube app is absent. openCommunity does not consult isInstalled.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPackageName() {
        return "com.google.android.youtube";
    }

    /**
     * The JVM initializes this holder class lazily and thread-safely when getInstance first reads
     * INSTANCE.
     */
    private static final class EPYouTubeHolder {
        private static final EPYouTubeHelper INSTANCE = new EPYouTubeHelper();
    }

}
