// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

/**
 * Twitter Kit's SessionManager also sets, gets and clears sessions by id.
 */
public interface SessionManager<T> {

    T getActiveSession();

    void clearActiveSession();
}
