// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

public class Result<T> {
    /**
     * Twitter Kit's Result also carries the HTTP response.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
