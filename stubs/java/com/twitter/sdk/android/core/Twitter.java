// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

public class Twitter {
    /** The config of the last initialize, or null. */
    public static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        // Only stored; Twitter Kit also builds its singleton here.
        config = twitterConfig;
    }
}
