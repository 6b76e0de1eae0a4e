// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core;

/**
 * Holds the signed-in session.
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    /**
     * Kept in memory only; Twitter Kit's session manager persists sessions to shared preferences.
     */
    private volatile TwitterSession activeSession;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>() {
        @Override
        public TwitterSession getActiveSession() {
            return activeSession;
        }

        @Override
        public void clearActiveSession() {
            activeSession = null;
        }
    };

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /** Set by TwitterAuthClient when it signs a user in. */
    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
