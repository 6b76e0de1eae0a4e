// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Facebook login. It signs in the account a test names (setAccount) and answers cancel when none
 * is named, at once on the caller's thread. The permissions asked for stay readable.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private static JSONObject account;
    /** The permissions of each login asked for, oldest first. */
    public static final List<List<String>> requestedPermissions = new ArrayList<>();
    /** How often logOut was called. */
    public static int logoutCount;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Names the account the next logins sign in; a null id names none (logins are cancelled).
     */
    public static synchronized void setAccount(String id, String name, String email, String pictureUrl) {
        account = id == null ? null : userJson(id, name, email, pictureUrl);
    }

    /** The named account as the Graph API answers it, or null. */
    public static synchronized JSONObject accountJson() {
        return account;
    }

    public static JSONObject userJson(String id, String name, String email, String pictureUrl) {
        try {
            JSONObject user = new JSONObject().put("id", id).put("name", name);
            if (email != null) {
                user.put("email", email);
            }
            if (pictureUrl != null) {
                user.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            }
            return user;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The CallbackManager is ignored and the callback is called straight from
     * logInWithReadPermissions, where the SDK delivers the result through the manager's
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions.add(new ArrayList<>(permissions));
        JSONObject user = accountJson();
        if (user == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        AccessToken accessToken = new AccessToken("fb-token-" + user.optString("id"), user.optString("id"));
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }

    public void logOut() {
        logoutCount++;
        // Only the token is cleared; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
