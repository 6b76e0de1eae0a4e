// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
