// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {

    public TwitterAuthException(String message) {
        super(message);
    }
}
