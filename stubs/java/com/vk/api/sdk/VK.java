// Stand-in for the VK SDK (com.vk:android-sdk-core): VK cannot be reached here.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * VK login. As with VK, login starts VK's authorization for a result (request code
 * {@link #REQUEST_CODE}) and onActivityResult answers it: the account a test names (setAccount)
 * signs in, and with none named, or a result other than RESULT_OK, the login is cancelled.
 */
public final class VK {
    public static final int REQUEST_CODE = 282;
    public static final String ACTION_AUTH = "com.vk.api.sdk.action.AUTH";

    private static VKAccessToken account;
    private static VKAccessToken loggedIn;
    /** Whether initialize was called. */
    public static boolean initialized;
    /** The scopes of each login asked for, oldest first. */
    public static final List<List<VKScope>> requestedScopes = new ArrayList<>();

    private VK() {
    }

    /**
     * Names the account the next logins sign in; a null token names none.
     */
    public static synchronized void setAccount(VKAccessToken token) {
        account = token;
    }

    /**
     * Only sets the flag; VK's SDK also reads its app id from resources.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        requestedScopes.add(new ArrayList<>(scopes));
        activity.startActivityForResult(new Intent(ACTION_AUTH), REQUEST_CODE);
    }

    /**
     * @return whether the result was VK's
     */
    public static synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        // data is ignored here; VK's SDK reads the token from it.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && account != null) {
            loggedIn = account;
            callback.onLogin(account);
        } else {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        }
        return true;
    }

    /**
     * Kept in memory; VK's SDK stores the token and checks it there.
     */
    public static synchronized boolean isLoggedIn() {
        return loggedIn != null;
    }

    public static synchronized void logout() {
        loggedIn = null;
    }
}
