// Stand-in for Twitter Kit (twitter-core): Twitter cannot be reached here.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter authorization. It signs in the account a test names (setAccount) and answers with a
 * cancelled authorization when none is named, at once on the caller's thread.
 */
public class TwitterAuthClient {
    private static long accountId;
    private static String accountName;
    private static String accountEmail;
    /** How often an authorization ran. */
    public static int authorizeCount;

    /**
     * Names the account the next authorizations sign in; a null name names none.
     */
    public static synchronized void setAccount(long userId, String userName, String email) {
        accountId = userId;
        accountName = userName;
        accountEmail = email;
    }

    /**
     * The activity is not used, so no sign-in screen opens as it does in Twitter Kit.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        authorizeCount++;
        TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = accountName == null ? null : new TwitterSession(
                    new TwitterAuthToken("tw-token-" + accountId, "tw-secret-" + accountId), accountId, accountName);
        }
        if (session == null) {
            callback.failure(new TwitterAuthException("Authorization failed, request was canceled."));
            return;
        }
        TwitterCore.getInstance().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /**
     * Answers from setAccount; Twitter Kit fetches the address from Twitter's API.
     */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        String email;
        synchronized (TwitterAuthClient.class) {
            email = accountName != null && session.getUserId() == accountId ? accountEmail : null;
        }
        if (email == null) {
            callback.failure(new TwitterException("The e-mail address is not available."));
        } else {
            callback.success(new Result<>(email));
        }
    }

    /**
     * Empty here; in Twitter Kit, forwarding the result here is what completes authorize.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
