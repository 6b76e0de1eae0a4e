// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    private final TwitterAuthConfig twitterAuthConfig;

    private TwitterConfig(TwitterAuthConfig twitterAuthConfig) {
        this.twitterAuthConfig = twitterAuthConfig;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return twitterAuthConfig;
    }

    public static class Builder {
        private TwitterAuthConfig twitterAuthConfig;

        /**
         * Ignores context; Twitter Kit's builder rejects null and keeps its application context.
         */
        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(twitterAuthConfig);
        }
    }
}
